/*
 * Holds five strings of a VMS guidance reply, each with a plain getter and setter. There is no
 * setBinaryData override, so the binary parsing in this package never fills it. Any field that was
 * never set reads as null.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.response;

import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;

public class VmsGuideInfoResponse extends ResponseDto {
    private String baseSdttm;
    private String content;
    private String contentCode;
    private String contentName;
    private String dataSource;


    public String getBaseSdttm() {
        return baseSdttm;
    }

    public String getContent() {
        return content;
    }

    public String getContentCode() {
        return contentCode;
    }

    public String getContentName() {
        return contentName;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setBaseSdttm(String baseSdttm) {
        this.baseSdttm = baseSdttm;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}

/*
 * Mutable description of one voice-guidance package: its id, title and sort order; the file paths
 * of its basic guide database and its TTS engine data and dictionaries; TTS speed, pitch and
 * volume; and its download and size status. Every field is read and written through a getter and
 * setter pair that stores the value as given, with no checks or conversions.
 */
package com.skt.tmap.engine.navigation.data;

public class VoiceGuidanceItem {

    private String id;
    private String title;
    /**
     * Sort order as set by setOrder; nothing here sorts items or keeps orders unique.
     */
    private int order;
    /**
     * Path and id strings stay null until their setters are called, so their getters may return
     * null.
     */
    private String basicGuideDbFilePath;
    private String ttsEngineDbFilePath;
    private String ttsEngineDictionayFilePath;
    private String ttsEngineLocalDictionayFilePath;
    private String basicGuidDbResourceCode;
    /**
     * Speed, pitch and volume are raw ints with no range checks, so any value, including a
     * negative one, is kept as given.
     */
    private int ttsSpeedParameter;
    private int ttsPitchParameter;
    private int ttsVolumeParameter;
    private String ttsId;
    /**
     * Starts false and changes only through setDownloaded; it records a flag and checks no file on
     * disk.
     */
    private boolean isDownloaded;
    /**
     * File size as a long, 0 until set.
     */
    private long totalFileSize;
    private boolean isCelebrity;
    /**
     * Integer dictionary type with no constants defined here; 0 until set.
     */
    private int dictionayType;


    public String getBasicGuidDbResourceCode() {
        return basicGuidDbResourceCode;
    }

    public String getBasicGuideDbFilePath() {
        return basicGuideDbFilePath;
    }

    public int getDictionayType() {
        return dictionayType;
    }

    public String getId() {
        return id;
    }

    /**
     * 정렬순서 반환
     * @return 정렬순서
     */
    public int getOrder() {
        return order;
    }

    /**
     * 타이틀(제목) 반환
     * @return 타이틀
     */
    public String getTitle() {
        return title;
    }

    public long getTotalFileSize() {
        return totalFileSize;
    }

    public String getTtsEngineDbFilePath() {
        return ttsEngineDbFilePath;
    }

    public String getTtsEngineDictionayFilePath() {
        return ttsEngineDictionayFilePath;
    }

    public String getTtsEngineLocalDictionayFilePath() {
        return ttsEngineLocalDictionayFilePath;
    }

    public String getTtsId() {
        return ttsId;
    }

    public int getTtsPitchParameter() {
        return ttsPitchParameter;
    }

    public int getTtsSpeedParameter() {
        return ttsSpeedParameter;
    }

    public int getTtsVolumeParameter() {
        return ttsVolumeParameter;
    }

    public boolean isCelebrity() {
        return isCelebrity;
    }


    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setBasicGuidDbResourceCode(String basicGuidDbResourceCode) {
        this.basicGuidDbResourceCode = basicGuidDbResourceCode;
    }

    public void setBasicGuideDbFilePath(String basicGuideDbFilePath) {
        this.basicGuideDbFilePath = basicGuideDbFilePath;
    }

    /**
     * Sets the field of the same name, which is read back through isCelebrity().
     */
    public void setCelebrity(boolean isCelebrity) {
        this.isCelebrity = isCelebrity;
    }

    public void setDictionayType(int dictionayType) {
        this.dictionayType = dictionayType;
    }

    /**
     * Setting this flag changes nothing else, such as totalFileSize.
     */
    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalFileSize(long totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    public void setTtsEngineDbFilePath(String ttsEngineDbFilePath) {
        this.ttsEngineDbFilePath = ttsEngineDbFilePath;
    }

    public void setTtsEngineDictionayFilePath(String ttsEngineDictionayFilePath) {
        this.ttsEngineDictionayFilePath = ttsEngineDictionayFilePath;
    }

    public void setTtsEngineLocalDictionayFilePath(String ttsEngineLocalDictionayFilePath) {
        this.ttsEngineLocalDictionayFilePath = ttsEngineLocalDictionayFilePath;
    }

    public void setTtsId(String ttsId) {
        this.ttsId = ttsId;
    }

    public void setTtsPitchParameter(int ttsPitchParameter) {
        this.ttsPitchParameter = ttsPitchParameter;
    }

    public void setTtsSpeedParameter(int ttsSpeedParameter) {
        this.ttsSpeedParameter = ttsSpeedParameter;
    }

    public void setTtsVolumeParameter(int ttsVolumeParameter) {
        this.ttsVolumeParameter = ttsVolumeParameter;
    }
}

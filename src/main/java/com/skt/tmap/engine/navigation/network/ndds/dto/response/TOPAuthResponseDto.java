/*
 * Reads an authentication reply that carries either a result or an error. Its two getters reduce
 * that to plain strings, with "NA" when neither part is present.
 */
package com.skt.tmap.engine.navigation.network.ndds.dto.response;

import com.skt.tmap.engine.navigation.network.ndds.dto.ResponseDto;

public class TOPAuthResponseDto extends ResponseDto {
    public class AuthResult {
        private String result;
    }

    public class AuthError {
        private String id;
        private String code;
        private String category;
        private String message;
    }

    private AuthResult auth;
    private AuthError error;

    public String getErrorMessage() {
        if (error != null){
            return error.message;
        }
        return "NA";
    }

    /**
     * The result is checked before the error. With only an error whose id is "E1" and code "401",
     * this returns "E1-401".
     */
    public String getResultCode() {
        if (auth != null){
            return auth.result;
        }
        if (error != null){
            return error.id +"-"+error.code;
        }
        return "NA";
    }
}

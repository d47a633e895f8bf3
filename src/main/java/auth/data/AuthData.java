/*
 * Holds source, signature, payload and token strings set by the constructor, whose first argument
 * is source; only signature and payload have getters.
 */
package auth.data;

public class AuthData {
    private String signature;
    private String payload;
    private String token;
    private String source;


    public AuthData(String source,String signature, String payload, String token) {
        this.signature = signature;
        this.payload = payload;
        this.token = token;
        this.source = source;
    }

    public String getSignature() {
        return signature;
    }

    public String getPayload() {
        return payload;
    }


}

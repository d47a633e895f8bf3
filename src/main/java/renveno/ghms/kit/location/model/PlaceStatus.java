package renveno.ghms.kit.location.model;

/**
 * Why a place search ended without a place: the provider's status code and message.
 */
public class PlaceStatus {

    private final int statusCode;
    private final String statusMessage;

    public PlaceStatus(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}

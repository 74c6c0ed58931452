/*
 * Gson fills the fields from the reply. ApiPacket starts as an empty packet, which is kept when
 * the reply leaves the field out.
 */
package base.library.droidTool.api;

/**
 * The envelope of every reply: {"Success", "Message", "Tag", "ApiPacket"}.
 */
public class ApiResponse {
    public boolean Success;
    public String Message;
    public String Tag;
    public ApiPacket ApiPacket = new ApiPacket();

    public ApiResponse() {
    }

    /** A reply made on the device, for a request that got no answer. */
    public ApiResponse(boolean success, String message) {
        Success = success;
        Message = message;
    }

    public boolean isSuccess() {
        return Success;
    }

    public String getMessage() {
        return Message;
    }

    public String getTag() {
        return Tag;
    }

    public ApiPacket getApiPacket() {
        return ApiPacket;
    }
}

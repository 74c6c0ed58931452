/*
 * Two constructors, one per kind of request, fill disjoint fields. The fetch constructor's int
 * arguments are boxed into Offset and Limit.
 */
package base.library.droidTool.api;

/**
 * Body of the fetch and sync requests. Fields left null are not sent, so a fetch goes as
 * {"ModelName", "SqlPacket", "Offset", "Limit"} and a sync as {"ModelName", "Packet"}.
 */
public class ApiRequest {
    public String ModelName;
    public SqlPacket SqlPacket;
    public Integer Offset;
    /** 0 asks for every row. */
    public Integer Limit;
    public Object Packet;

    public ApiRequest(String modelName, SqlPacket sqlPacket, int offset, int limit) {
        ModelName = modelName;
        SqlPacket = sqlPacket;
        Offset = offset;
        Limit = limit;
    }

    public ApiRequest(String modelName, Object packet) {
        ModelName = modelName;
        Packet = packet;
    }
}

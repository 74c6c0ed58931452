/*
 * Gson fills the public fields straight from the reply; the getters only add the empty-list
 * fallback.
 */
package base.library.droidTool.api;

import java.util.ArrayList;

/**
 * The data part of a reply. Packet is one object (login, meeting, version), PacketList the rows
 * of a fetch and Total the number of rows matching it on the server. Both come as Gson maps;
 * dt.mapper.JsonToModel turns them into models.
 */
public class ApiPacket {
    public String PacketName;
    public Object Packet;
    public ArrayList<Object> PacketList;
    /**
     * 0 when the reply leaves it out.
     */
    public int Total;

    public String getPacketName() {
        return PacketName;
    }

    public Object getPacket() {
        return Packet;
    }

    /** Never null: a reply without a list gives an empty one. */
    public ArrayList<Object> getPacketList() {
        return PacketList == null ? new ArrayList<>() : PacketList;
    }

    public int getTotal() {
        return Total;
    }
}

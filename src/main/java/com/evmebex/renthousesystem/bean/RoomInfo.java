package com.evmebex.renthousesystem.bean;

/**
 * One row of the booking calendar: a lock, named by its room or, failing that, its gate.
 */
public class RoomInfo {
    private String roomType;//小区
    private int roomId;//设备id
    private String roomName;

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}

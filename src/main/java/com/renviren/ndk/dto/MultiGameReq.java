/*
 * Plain mutable request holder, not a UiMsg, pairing an int game id with a message type string.
 */
package com.renviren.ndk.dto;

public class MultiGameReq {
    private int game_id; //用于标识多人游戏session
    private String game_msg_type; //用于标识多人游戏业务请求的类型
    public int getGame_id() {
        return game_id;
    }
    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }
    public String getGame_msg_type() {
        return game_msg_type;
    }
    public void setGame_msg_type(String game_msg_type) {
        this.game_msg_type = game_msg_type;
    }
    /**
     * For game id 5 and type "start", this gives "game_id:5/game_msg_type:start".
     */
    @Override
    public String toString(){
        StringBuilder build = new StringBuilder();
        build.append("game_id")
             .append(":")
             .append(game_id)
             .append("/")
             .append("game_msg_type")
             .append(":")
             .append(game_msg_type);
        return build.toString();
    }
}

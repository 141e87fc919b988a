/*
 * Serializable message holder for shared-drawing commands. It defines the command type codes and
 * pen mode strings, and its fields carry a command's type and sequence, its packet count, index
 * and content, the pen settings, a background URL and a timestamp. It has plain getters and
 * setters and no other logic.
 */
package com.zennorix.huijiao.call.tuya;

import java.io.Serializable;

public class SipMsgPkg implements Serializable {

    //状态命令 > 0
    public final static int SipCommand_Drawing_Pen = 11;//画笔颜色&大小
    /**
     * Each code is an int in the range 11 to 19, or 30 or 31, and is stored in command_type.
     */
    public final static int SipCommand_Drawing_Clear = 12;//清空画布
    public final static int SipCommand_Drawing_Undo = 13;//撤销
    public final static int SipCommand_Drawing_Redo = 14;
    public final static int SipCommand_Drawing_Open = 15;//打开图文
    public final static int SipCommand_Drawing_Close = 16;//关闭图文
    public final static int SipCommand_Is_Support_Drawing = 17;//是否支持图文
    public static final int SipCommand_Support_Drawing = 18;//用户接听时候，告知对方的图文的version
    public final static int SipCommand_Emoji = 19;//动画
    public final static int SipCommand_Drawing_Bg = 30;//图文背景

    /**
     * Both share constants are 31, so a command_type of 31 matches either one.
     */
    public static final int SipCommand_Share_Request = 31;//图片共享得时候请求接口
    public static final int SipCommand_Share_Response = 31;//图片共享得时候回包



    //画笔模式
    public final static String PEN_MODE_NORMAL = "NORMAL";
    public final static String PEN_MODE_CLEAR = "CLEAR";

    //绘画功能是否开启
    public final static String DRAWING_ENABLE = "1";


    /**
     * Holds one of the SipCommand_ codes. An unset field is 0, which matches none of them.
     */
    private int command_type;
    private int command_seq;
    /**
     * The count and index fields default to 0 until they are set.
     */
    private int command_packet_count;
    private int command_packet_index;
    private String command_packet_content;

    /**
     * A String field, of the same type as the PEN_MODE_ constants.
     */
    private String drawing_blend_mode;
    private float drawing_line_width;
    private int drawing_line_color;

    private String background_url;
    private String time_stamp;


    public String getDrawing_blend_mode() {
        return drawing_blend_mode;
    }

    public void setDrawing_blend_mode(String drawing_blend_mode) {
        this.drawing_blend_mode = drawing_blend_mode;
    }

    public int getCommand_type() {
        return command_type;
    }

    public void setCommand_type(int command_type) {
        this.command_type = command_type;
    }

    public int getCommand_seq() {
        return command_seq;
    }

    public void setCommand_seq(int command_seq) {
        this.command_seq = command_seq;
    }

    public int getCommand_packet_count() {
        return command_packet_count;
    }

    public void setCommand_packet_count(int command_packet_count) {
        this.command_packet_count = command_packet_count;
    }

    public int getCommand_packet_index() {
        return command_packet_index;
    }

    public void setCommand_packet_index(int command_packet_index) {
        this.command_packet_index = command_packet_index;
    }

    public String getCommand_packet_content() {
        return command_packet_content;
    }

    public void setCommand_packet_content(String command_packet_content) {
        this.command_packet_content = command_packet_content;
    }

    public float getDrawing_line_width() {
        return drawing_line_width;
    }

    public void setDrawing_line_width(float drawing_line_width) {
        this.drawing_line_width = drawing_line_width;
    }

    public int getDrawing_line_color() {
        return drawing_line_color;
    }

    public void setDrawing_line_color(int drawing_line_color) {
        this.drawing_line_color = drawing_line_color;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public String getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(String time_stamp) {
        this.time_stamp = time_stamp;
    }
}

/*
 * Reads an LRC-style lyric file as UTF-8, line by line, into a Lyric holding the offset, title,
 * artist and album tags plus timed lines. parseLine chooses the tag from each line's prefix, and
 * parseTimestamp turns a fixed-width stamp into milliseconds. An empty path or an I/O failure
 * gives null.
 */
package com.zennorix.huijiao.hotline.videoroom.karaoke;

import com.zennorix.huijiao.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌词文件解析器
 */
public class LyricParser {
    //把歌词文件设置到mlrc中
    public Lyric setupLyricResource(String lyricFileUrl){
        // Null or empty paths return before any file is opened.
        if(StringUtils.isNullOrEmpty(lyricFileUrl))
            return null;
        
        File file = null;
        file = new File(lyricFileUrl);

        InputStream inputStream = null;
        Lyric mlrc = null;
        try {
            // A missing file throws FileNotFoundException, an IOException, so the catch below
            // handles it and the method returns null.
            inputStream = new FileInputStream(file);
            mlrc = new Lyric();
            mlrc.lines = new ArrayList<LyricLine>();

            InputStreamReader inputReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = null;
            // Lines are appended in file order; they are not sorted by time.
            while((line = bufReader.readLine()) != null){
                parseLine(mlrc, line);
            }
            bufReader.close();
            inputStream.close();
            inputReader.close();
            return mlrc;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /*
     * parse a line of lrc file
     * 解析歌词文件的每行字符串
     * */
    private void parseLine(Lyric result, String line){
        // The last ']' marks where a tag's value ends, and its position also picks out lyric lines
        // below.
        int index = line.lastIndexOf("]");

        if (line.startsWith("[offset:")) {
            // "[offset:" is 8 characters long, so for "[offset:-500]" the value parsed is -500.
            String strOffset = line.substring(8, index).trim();
            long offset = Long.parseLong(strOffset);
            result.offset = offset;
        } else if (line.startsWith("[ti:")) {
            result.title = line.substring(4, index).trim();
        } else if (line.startsWith("[ar:")) {
            result.artist = line.substring(4, index).trim();
        } else if (line.startsWith("[al:")) {
            result.album = line.substring(4, index).trim();
        } else if (line.startsWith("[by:")) {
            // 忽略
        } else if (index == 9) {
            // The trimmed line must be longer than the 10-character stamp, so a bare "[01:23.45]"
            // is skipped. A line holding several stamps has its last ']' past position 9 and is
            // dropped entirely.
            if(line.trim().length()>10){
                LyricLine lrcLine = new LyricLine();
                // The text keeps everything after the stamp, including leading spaces.
                lrcLine.text = line.substring(10, line.length());
                lrcLine.timeMillis = parseTimestamp(line.substring(0, 10));
                result.lines.add(lrcLine);
            }
        }
    }
    /*
     * 解析timestamp
     * */
    private long parseTimestamp(String strTime){
        // Expects "[mm:ss.xx]" with xx in hundredths; "[01:23.45]" gives 450 + 23*1000 + 1*60*1000 = 83450.
        long strMin = Long.parseLong(strTime.substring(1,3));
        long strSec = Long.parseLong(strTime.substring(4,6));
        // The two fraction digits are hundredths, and multiplying by 10 turns them into
        // milliseconds.
        long strMsec = Long.parseLong(strTime.substring(7,9)) * 10;
        return strMsec+strSec*1000+strMin*60*1000;
    }


    /**
     * offset is stored as it was read and is not added to any line's timeMillis by this parser.
     */
    class Lyric{
        long offset;
        String title;
        String artist;
        String album;
        List<LyricLine> lines;
    }


    /**
     * One timed lyric line: timeMillis comes from the stamp and text is the rest of the line.
     */
    class LyricLine{
        long timeMillis;
        String text;
    }

}

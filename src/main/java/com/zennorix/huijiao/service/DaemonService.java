/*
 * A service that, when created, kills the process whose id was recorded in a state file, empties
 * that file and starts DaemonRunnable on a new thread. readPid keeps only the digits of the file's
 * contents before they are parsed as an id. The native startDaemon method comes from the library
 * loaded in the static block. Binding is not offered, since onBind returns null.
 */
package com.zennorix.huijiao.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zennorix.huijiao.util.AppUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DaemonService extends Service {
    static{
        // The library loads when the class is first initialised, and startDaemon can only work
        // once it is loaded.
        System.loadLibrary("bilinDaemon");
    }
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    @Override
    public void onCreate() {
        File stateFile = AppUtil.getDaemonFilepath();
        String waskillPid = null;
        if (stateFile.exists()){
            waskillPid = readPid();
        }
        // A null or empty id means nothing was recorded, so nothing is killed; a digit string too
        // large for an int throws NumberFormatException, which is caught and printed.
        if(waskillPid!=null && !waskillPid.equals("")){
             try {
                 android.os.Process.killProcess(Integer.parseInt(waskillPid));
            } catch (Exception e) {
                e.printStackTrace();
			}
        }
       
        FileOutputStream fos =null;
        BufferedWriter bw=null;
        try {
            // Opening without append truncates the file, so the old id is cleared before the new
            // thread starts.
            fos = new FileOutputStream(AppUtil.getDaemonFilepath());
            bw = new BufferedWriter(new OutputStreamWriter(fos)) ;
            bw.write("");
            bw.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        new Thread(new DaemonRunnable(this)).start();
	    super.onCreate();
	}
    
    private String readPid(){
	    String line = null;
        // All lines are joined without separators before filtering, so lines "12" and "34" yield
        // "1234".
        StringBuilder  builder = new StringBuilder("");
        FileInputStream fis = null;
		try {
			fis = new FileInputStream(AppUtil.getDaemonFilepath());
            if (fis != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
        }catch(FileNotFoundException e){
            e.printStackTrace() ;
        }catch(IOException e){
            e.printStackTrace() ;
        }
        try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(builder != null){
			line = builder.toString();
			// Every non-digit is removed, e.g. "pid=123 " becomes "123".
			Pattern p = Pattern.compile("[^0-9]");
	    	Matcher m = p.matcher(line);
	    	line = m.replaceAll("").trim();			
		}
         return line;
	}
    
    
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    return super.onStartCommand(intent, flags, startId);
	}
    
	public native void startDaemon(String watcher);
    
}

/*
 * Request descriptors and result holders for an HTTP layer. Each request is a plain set of public
 * fields. Its perform() logs the URL and passes the object itself to the RequestDispatcher
 * singleton, so the dispatcher receives the concrete subtype. Cancel requests name a request by
 * URL, optionally with a tag. Schedule requests carry a URL, priority, timeout and tag; downloads
 * add a save path, resume flag and headers, and multipart requests add form entries and file
 * paths. Results extend HttpResultBase.
 */
package com.melvirex.duowan.mobile.httpservice;

import com.melvirex.duowan.mobile.utils.TextUtils;
import com.yy.pushsvc.util.PushLog;

import java.util.List;

public class YyHttpRequestWrapper {
    /**
     * getIntValue returns 1, 2 and 3 for Low, Default and High.
     */
    public enum YyHttpRequestPriority {
        Low(1),
        Default(2),
        High(3);
        
        private int mValue;
        
        YyHttpRequestPriority(int value)
        {
            mValue = value;
        }
        
        public int getIntValue() {
            return mValue;
        }
    }
    
    public static class CancelRequestBase {
        public String           url;
        
        /**
         * Subclasses inherit this method unchanged, so it is the runtime subclass that reaches the
         * dispatcher.
         */
        public void perform() {
            PushLog.inst().log("CancelRequestBase.perform cancel request with url: " + url);
            RequestDispatcher.getInstance().request(this);
        }
    }
    
    public static class ScheduleRequestBase {
        public String                   url;
        public YyHttpRequestPriority    priority;
        public int                      timeout;
        /**
         * Object-typed and not set by any constructor here, so it stays null unless the caller
         * assigns it.
         */
        public Object                   tag;
        
        public void perform() {
            PushLog.inst().log("ScheduleRequestBase.perform schedule request with url: " + url);
            RequestDispatcher.getInstance().request(this);
        }
    }
    
    /**
     * Same constructor as CancelRequest; the two differ only in type.
     */
    public static class CancelRequestByUrl extends CancelRequestBase {
        public CancelRequestByUrl(String url) {
            this.url = url;
        }
    }

    public static class CancelRequest extends CancelRequestBase {
        public CancelRequest(String url) {
            this.url = url;
        }
    }

    public static class TaggedCancelRequest extends CancelRequestBase {
        /**
         * A String field of this class alone, unrelated to the Object tag on ScheduleRequestBase.
         */
        public String tag;
        
        public TaggedCancelRequest(String url, String tag) {
            this.url = url;
            this.tag = tag;
        }
    }
    
    public static class ScheduleRequest extends ScheduleRequestBase {
        public ScheduleRequest(String url, YyHttpRequestPriority priority, int timeout) {
            this.url = url;
            this.priority = priority;
            this.timeout = timeout;
        }
    }
    
    public static class DownloadRequest extends ScheduleRequestBase {
        public String savePath;
        public boolean resumeDownload;
        /**
         * Neither constructor sets headers, so they stay null unless assigned after construction.
         */
        public List<String> headers;
        
        /**
         * Delegates with resumeDownload set to false.
         */
        public DownloadRequest(String url, String savePath, YyHttpRequestPriority priority, int timeout) {
            this(url, savePath, priority, timeout, false);
        }
        
        public DownloadRequest(String url, String savePath, YyHttpRequestPriority priority, int timeout, boolean resumeDownload) {
            this.url = url;
            this.savePath = savePath;
            this.priority = priority;
            this.timeout = timeout;
            this.resumeDownload = resumeDownload;
        }
        
        /**
         * Appends ".tmp" to the save path, so "/sd/a.zip" becomes "/sd/a.zip.tmp". A null savePath
         * gives null.
         */
        public String getDownloadTempFile() {
            return savePath == null ? null : (savePath + ".tmp");
        }
    }
    
    public static class FormEntry {
        public enum Type {
            String,        
            File,
            ZipData,
            ZipFile,
            FileBlock,      
            FileData,
        }
        
        public Type type;
        public String name;
        public String value;
        /**
         * offset, length and totalLength are not set by the constructor; they default to 0 until
         * assigned.
         */
        public int offset;
        public int length;
        public int totalLength;

        public FormEntry(Type type, String name, String value)
        {
            this.type = type;
            this.name = name;
            this.value = value;
        }
    }
    
    public static class MultipartRequest extends ScheduleRequestBase {
        public List<FormEntry> formEntries;
        public List<String>    filePaths;
        
        public MultipartRequest(String url, List<FormEntry> formEntries, List<String> filePaths, YyHttpRequestPriority priority, int timeout) {
            this.url = url;
            this.filePaths = filePaths;
            this.formEntries = formEntries;
            this.priority = priority;
            this.timeout = timeout;
        }
    }
    
    public static class PayloadResult extends HttpResultBase {
        public String payload;
    }
    
    public static class TextResult extends HttpResultBase {
        public String text;
    }
    
    public static class StringResult extends HttpResultBase {
        public String content;
        
        @Override
        public String toString() {
            return String.format("%s:%s", result, content);
        }
        
        /**
         * Valid only when content is non-null and non-empty and result is Success; a successful
         * empty response counts as invalid.
         */
        public boolean isResultValid() {
            return !TextUtils.isNullOrEmpty(content) && result == Result.Success;
        }
    }
}

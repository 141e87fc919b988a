/*
 * Downloads the resource files of an easter egg configuration into an egg_resource folder under
 * the app's external Downloads directory, using ResourceManager's file and download helpers. Each
 * file is keyed by the name generateFileName derives from its URL. A download starts only when no
 * local file exists for that key.
 */
package com.zennorix.huijiao.emojirain.egg;

import android.os.Environment;

import com.zennorix.huijiao.BLHJApplication;
import com.zennorix.huijiao.emojirain.model.EasterEgg;
import com.zennorix.huijiao.emojirain.model.Eggs;
import com.zennorix.huijiao.emojirain.model.Resource;
import com.zennorix.huijiao.hotline.resource.ResourceManager;
import com.zennorix.huijiao.utils.AppLogUtil;
import com.zennorix.huijiao.utils.StringUtils;

import java.io.File;
import java.util.List;

public class EggResourceManager extends ResourceManager {
    /**
     * 资源下载目录
     */
    @Override protected File getResourceDir() {
        File dir = new File(BLHJApplication.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),"egg_resource");
        // Returns null when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    public String generateFileName(String url) throws Exception {
        return getMD5Url(url);
    }

    /**
     * A null file from getEggFile counts as absent, so the download is attempted.
     */
    public boolean checkEggExist(String url){
        File file = getEggFile(url);
        if(file==null){
            return false;
        }else{
            return file.exists();
        }
    }

    public File getEggFile(String url){
        return getNativeFile(url);
    }

    /**
     * Walks every egg and each resource in it; eggs with an empty resource list and resources with
     * an empty URL are skipped.
     */
    public void downEggs(EasterEgg eggs){
        if(eggs!=null){
            List<Eggs> eggsList = eggs.getEggs();
            if(eggsList != null && eggsList.size() > 0){
                for(Eggs egg:eggsList){
                   List<Resource> resources = egg.getResource();
                    if(resources.isEmpty()){
                        continue;
                    }
                    egg.getId();
                    int size = resources.size();
                    for(int index = 0;index < size; index++){
                        Resource resource = resources.get(index);
                        // Failures are caught per resource, so one bad entry is logged and the
                        // loop goes on.
                        try {
                            String url = resource.getFileUrl();
                            if(!StringUtils.isEmpty(url)) {
                                String key = generateFileName(url);
                                if (!checkEggExist(key)) {
                                    startDownload(key, url);
                                }
                            }
                        }  catch (Exception e) {
                            AppLogUtil.e("EasterEggResourceManage","dowEggs exception:"+e.getMessage());
                        }
                    }

                }
            }
        }
    }

    /**
     * No listener is passed, so the download's outcome is not reported back here.
     */
    private void startDownload(String key,String url){
        downloadFile(key,url,null);
    }

}

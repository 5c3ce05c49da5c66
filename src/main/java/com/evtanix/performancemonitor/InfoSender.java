/*
 * Queues report file paths; when the network is up, it starts one SendRunnable thread per path and
 * empties the queue, while offline the paths stay for the next call.
 */
package com.evtanix.performancemonitor;

import com.evtanix.performancemonitor.utils.NetWorkManager;

import java.util.ArrayList;
import java.util.List;

public class InfoSender {


    private static List<String> fileList = new ArrayList<>();


    public static void postAndDeleteInfoList(){

        if (!NetWorkManager.isAvaliable(PerformanceMonitor.getPMContext().provideContext())) {
            return ;
        }

        for(String path : fileList){
            new Thread(new SendRunnable(path)).start();
        }

       fileList.clear();

    }

    public static void addList(String path){
        fileList.add(path);
    }

}

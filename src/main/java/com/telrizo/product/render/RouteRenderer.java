package com.telrizo.product.render;

import com.telrizo.product.BaseDevice;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedList;

public abstract class RouteRenderer {

    static int SPDIF_MODE_NORMAL = 0;
    static int SPDIF_MODE_D2P = 1;
    int usbAudioMode = 1;
    int spdifMode = SPDIF_MODE_NORMAL;
    BaseDevice device;

    /**
     * hold a stack represent current Device reach  route status
     */
    LinkedList<RouteStatus> statusHistory = new LinkedList<>();

    public RouteRenderer(BaseDevice device) {
        this.device = device;
    }

    /**
     * update renderer to current device status
     */
    public abstract void initRenderStatus();

    /**
     * get the current route status , Normal when there is none
     */
    public RouteStatus getCurrentStatus(){
        // Reading mutates the history: an empty one gets Normal pushed, so callers never see null.
        if (statusHistory.isEmpty()) {
            statusHistory.addFirst(RouteStatus.Normal);
        }
        return statusHistory.peekFirst();
    }

    /**
     * get currentSpdif mode
     * @return mode
     */
    public int getSpdifMode() {
        return spdifMode;
    }



    /**
     * the abstract method , triggle some thing when the route be changed <br/>
     * especially audio properties operations .
     * @param newStatus the new Route
     * @param oldStatus the old Route
     */
    abstract void onRouteChange(RouteStatus newStatus , RouteStatus oldStatus);

    /**
     * ensure the stack had be initialized ,if`statusHistory` be null , update a new one for using
     */
    void ensureHistory(){
        if (statusHistory == null) {
            statusHistory = new LinkedList<>();
        }

        if (statusHistory.isEmpty()) {
            statusHistory.addFirst(RouteStatus.Normal);
        }
    }


    /**
     * remove a status from statusHistory
     * @param status status
     */
    public void removeStatus(RouteStatus status){
        if(statusHistory != null && statusHistory.contains(status)){
            // remove(Object) drops only the first match; pushRouteStatus keeps each status at most
            // once, so this clears it fully.
            statusHistory.remove(status);
        }
    }

    /**
     * setter of device status
     * @param st the device status route
     * @param add true to push the route , false to remove it
     */
    public void setStatus(RouteStatus st, boolean add) {
        ensureHistory();
        // Captured before the change. The callback still fires when the top is unchanged, so
        // subclasses can recheck their modes.
        RouteStatus old = statusHistory.peekFirst();

        if(add){
            pushRouteStatus(st);
        }else {
            removeStatus(st);
        }
        RouteStatus newRouteStatus = statusHistory.peekFirst();
        // Removing the only entry leaves the history empty, so peekFirst gives null and no
        // callback runs.
        if (newRouteStatus != null && old != null) {
            onRouteChange(newRouteStatus, old);
        }
    }


    /**
     *  for client push a new route to repository
     *  the different client has different logic of Rendering.
     * @param status the status to push
     */
    abstract void pushRouteStatus(RouteStatus status);


    /**
     * read Int values from a special file node
     * @param filePath the file dir
     * @return the int values of setting , or 0 ,when status error
     */
     static int readIntFromFile(String filePath) {
        // Any failure, such as a missing file, empty first line or non-numeric text, returns 0, so
        // 0 also means unreadable.
        try {
            FileReader fileReader = new FileReader(filePath);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String info = bufferedReader.readLine();
            int value = Integer.valueOf(info);
            fileReader.close();
            bufferedReader.close();
            return value;
        } catch (Exception e) {
            return 0;
        }
    }
}

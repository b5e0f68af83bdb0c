package com.data.sharing.copymydata.discovery;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * A peer on the network. It travels as an Intent extra and as Gson JSON (also in the history
 * database), so the field names must stay as they are. imageData is an avatar number "1".."7" or
 * an image path. The transient fields are screen state only and are not sent or stored.
 */
public class Device implements Serializable {

    String name;
    String uuid;
    InetAddress host;
    int port;
    String imageData;

    transient int color;
    transient boolean select;
    // true while sending to this device is paused
    transient boolean play;
    // true once sending to this device is stopped
    transient boolean stop;

    public Device(String name, String uuid, InetAddress host, int port, String imageData) {
        this.name = name;
        this.uuid = uuid;
        this.host = host;
        this.port = port;
        this.imageData = imageData;
    }

    public String getName() {
        return name;
    }

    public InetAddress getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}

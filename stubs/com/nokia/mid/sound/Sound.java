// Stand-in for the Nokia UI API's Sound, which the phone provides and no registry serves. It
// holds the tone data it is given and plays no audio.
package com.nokia.mid.sound;

public class Sound {

    private byte[] data;
    private int type;
    private int gain;

    public Sound(byte[] data, int type) {
        this.data = data;
        this.type = type;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}

// Stand-in for the Nokia UI API's Sound, which the phone provides and no registry serves. It
// takes the tone data and plays no audio.
package com.nokia.mid.sound;

public class Sound {

    public Sound(byte[] data, int type) {
    }

    public void setGain(int gain) {
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}

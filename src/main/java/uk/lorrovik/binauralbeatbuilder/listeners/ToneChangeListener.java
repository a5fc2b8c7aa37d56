package uk.lorrovik.binauralbeatbuilder.listeners;

public interface ToneChangeListener {

    /**
     * Each flag says whether its paired value changed in this call.
     */
    void onToneChanged(double pitch, boolean pitchChanged, int beat, boolean beatChanged);

}

package uk.lorrovik.binauralbeatbuilder.listeners;

public interface ToneChangeListener {

    /**
     * isFrequency says whether value is a beat or a carrier; index and isStart name the stage and
     * its start or end, for a listener that holds stages.
     */
    void onToneChanged(double value, boolean isFrequency, int index, boolean isStart);

}

// Stand-in for the Tencent Cloud ASR SDK (qcloudasrsdk), a speech recognition service that is not
// served by the registry and not called from this machine. Only the members the app calls.
package com.tencent.cloud.qcloudasrsdk.filerecognize.param;

public class QCloudFlashRecognitionParams {
    private String path;
    private byte[] data;
    /**
     * The recognizer in this stub reads only path and data; the format, engine model, filters and
     * ids below are kept but never change the text, whereas the service applies them to the
     * recognition.
     */
    private String voiceFormat;
    private String engineModelType;
    private int filterDirty;
    private int filterModal;
    private int filterPunc;
    private int convertNumMode;
    private int speakerDiarization;
    private int firstChannelOnly;
    private int wordInfo;
    private String customizationID;
    private String hotwordID;

    public static QCloudFlashRecognitionParams defaultRequestParams() {
        QCloudFlashRecognitionParams params = new QCloudFlashRecognitionParams();
        params.engineModelType = "16k_zh";
        params.voiceFormat = "aac";
        params.convertNumMode = 1;
        params.firstChannelOnly = 1;
        return params;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public String getVoiceFormat() { return voiceFormat; }
    public void setVoiceFormat(String voiceFormat) { this.voiceFormat = voiceFormat; }
    public String getEngineModelType() { return engineModelType; }
    public void setEngineModelType(String engineModelType) { this.engineModelType = engineModelType; }
    public int getFilterDirty() { return filterDirty; }
    public void setFilterDirty(int filterDirty) { this.filterDirty = filterDirty; }
    public int getFilterModal() { return filterModal; }
    public void setFilterModal(int filterModal) { this.filterModal = filterModal; }
    public int getFilterPunc() { return filterPunc; }
    public void setFilterPunc(int filterPunc) { this.filterPunc = filterPunc; }
    public int getConvertNumMode() { return convertNumMode; }
    public void setConvertNumMode(int convertNumMode) { this.convertNumMode = convertNumMode; }
    public int getSpeakerDiarization() { return speakerDiarization; }
    public void setSpeakerDiarization(int speakerDiarization) { this.speakerDiarization = speakerDiarization; }
    public int getFirstChannelOnly() { return firstChannelOnly; }
    public void setFirstChannelOnly(int firstChannelOnly) { this.firstChannelOnly = firstChannelOnly; }
    public int getWordInfo() { return wordInfo; }
    public void setWordInfo(int wordInfo) { this.wordInfo = wordInfo; }
    public String getCustomizationID() { return customizationID; }
    public void setCustomizationID(String customizationID) { this.customizationID = customizationID; }
    public String getHotwordID() { return hotwordID; }
    public void setHotwordID(String hotwordID) { this.hotwordID = hotwordID; }
}

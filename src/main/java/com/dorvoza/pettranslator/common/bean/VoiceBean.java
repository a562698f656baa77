/*
 * Pairs one human voice entry (text, storage path, name and a display flag) with one animal voice
 * entry (path and name). Both halves are public and may be null.
 */
package com.dorvoza.pettranslator.common.bean;

/**
 * 交流语音bean
 */
public class VoiceBean {

    public ManVoice manVoice;      //人类的声音
    public AnimalVoice animalVoice;  //动物的声音

    public VoiceBean(ManVoice manVoice, AnimalVoice animalVoice) {
        this.manVoice = manVoice;
        this.animalVoice = animalVoice;
    }

    public static class ManVoice {
        public String text;        //语音文本
        public String path;        //存储路径
        public String name;        //名称
        public boolean isShowed;       //是否显示内容
    }

    public static class AnimalVoice {
        public String path;    //存储路径
        public String name;    //名称
    }


}

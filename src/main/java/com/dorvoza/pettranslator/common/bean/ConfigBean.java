/*
 * Public-field model of a configuration document holding an update time and a data section.
 * DataBean groups four sections: dog and cat audio entries, animal sound and video entries,
 * per-animal lists of translation strings, and dog and cat image lists. Each audio, sound and
 * video entry carries a filename plus desc and desc_en texts. No field has a default, so any
 * section or list absent from the source data stays null and must be checked before use.
 */
package com.dorvoza.pettranslator.common.bean;

import java.util.List;

public class ConfigBean {

    public DataBean data;
    public String updateTime;

    public static class DataBean {

        public AudioBean audio;
        /**
         * The field has the same name as its nested type. Inside DataBean, SoundVideo therefore
         * means the field in expressions and the class in declarations.
         */
        public SoundVideo SoundVideo;
        public TranslateBean translate;
        public ImageBean image;

        public static class AudioBean {
            public List<DogsBean> dogs;
            public List<CatsBean> cats;

            public static class DogsBean {
                public String filename;
                public String desc;
                public String desc_en;
            }

            public static class CatsBean {
                public String filename;
                public String desc;
                public String desc_en;
            }
        }

        public static class SoundVideo {

            public List<SoundBean> animalSound;

            public List<VideoBean> animalVideo;

            public static class SoundBean {
                public String filename;
                public String desc;
                public String desc_en;
            }

            public static class VideoBean {
                public String filename;
                public String desc;
                public String desc_en;
            }
        }

        public static class TranslateBean {
            /**
             * Each animal has its own independent list. Nothing ties the list lengths together,
             * and any of them may be null or empty.
             */
            public List<String> dogAudios;
            public List<String> catAudios;
            public List<String> pigAudios;
            public List<String> cattleAudios;
            public List<String> horseAudios;
            public List<String> sheepAudios;
            public List<String> duckAudios;
            public List<String> cricketAudios;
            public List<String> chickenAudios;
            public List<String> birdAudios;
            public List<String> hamsterAudios;
            public List<String> animalLanguage;
            public List<String> animalLanguage_en;
        }



        public static class ImageBean {
            public List<String> dogs;
            public List<String> cats;
        }

    }
}

/*
 * Holds the remote locations for config, images, audio and video. Every field below BASE_URL
 * except WEB_URL is BASE_URL plus a path, computed once in declaration order when the class
 * initializes.
 */
package net.fenvatia;

public class Urls {

    /**
     * Read from a system property with a built-in fallback; a value without a trailing slash is
     * joined onto the paths below with no separator, and reassigning BASE_URL later leaves the
     * derived fields unchanged.
     */
    public static String BASE_URL = System.getProperty("pettranslator.storage.url", "https://storage.example/");

    public static String WEB_URL = "http://site.example/Plugins/Designer/index";

    public static String PETS_CONFIG_URL = BASE_URL + "config/pets.json";

    // 狗的图片base地址
    public static String DOGS_URL = BASE_URL + "dogs/";
    // 猫的图片base地址
    public static String CATS_URL = BASE_URL + "cats/";

    public static String DOG_AUDIO_URL = BASE_URL + "audio/dog/";
    public static String CAT_AUDIO_URL = BASE_URL + "audio/cat/";
    public static String HAMSTER_AUDIO_URL = BASE_URL + "audio/hamsterAudios/";
    public static String PIG_AUDIO_URL = BASE_URL + "audio/pigAudios/";
    public static String CHICKEN_AUDIO_URL = BASE_URL + "audio/chickenAudios/";
    public static String BIRD_AUDIO_URL = BASE_URL + "audio/birdAudios/";
    public static String CRICKET_AUDIO_URL = BASE_URL + "audio/cricketAudios/";
    public static String DUCK_AUDIO_URL = BASE_URL + "audio/duckAudios/";
    public static String ANIMAL_SOUND_URL = BASE_URL + "audio/animalSound/";
    public static String ANIMAL_VIDEO_URL = BASE_URL + "audio/animalVideo/";
}

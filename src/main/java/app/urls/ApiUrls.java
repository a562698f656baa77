/*
 * Builds remote resource URLs by appending fixed path segments to one base URL, which a system
 * property can override.
 */
package app.urls;

public class ApiUrls {
    public static String baseUrl = System.getProperty("pettranslator.storage.url", "https://cdn.example/");
    public static String designerUrl ="http://site.example/Plugins/Designer/index";
    /**
     * Each derived URL is concatenated once when the class is initialized, so reassigning baseUrl
     * later leaves these fields unchanged.
     */
    public static String petsConfigUrl = baseUrl + "config/pets.json";

    public static String dogsUrl = baseUrl + "dogs/";
    public static String catsUrl = baseUrl + "cats/";

    public static String dogAudioUrl = baseUrl + "audio/dog/";
    public static String catAudioUrl = baseUrl + "audio/cat/";

    public static String hamsterAudioUrl = baseUrl + "audio/hamsterAudios/";

    public static String pigAudioUrl = baseUrl + "audio/pigAudios/";
    public static String chickenAudioUrl = baseUrl + "audio/chickenAudios/";

    public static String birdAudioUrl = baseUrl + "audio/birdAudios/";
    public static String cricketAudioUrl = baseUrl + "audio/cricketAudios/";

    public static String duckAudioUrl = baseUrl + "audio/duckAudios/";

    public static String animalSoundUrl = baseUrl + "audio/animalSound/";
    public static String animalVideoUrl = baseUrl + "audio/animalVideo/";
}

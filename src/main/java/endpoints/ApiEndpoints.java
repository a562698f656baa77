/*
 * Holds service URLs: a base storage URL read from a system property with a default, and paths
 * built from it for config, pet images and per-animal audio.
 */
package endpoints;

public class ApiEndpoints {
   /**
    * This is read once when the class loads, and it should end with a slash because suffixes are
    * appended directly: a base of X/ gives X/config/pets.json.
    */
   public static String baseUrl = System.getProperty("pettranslator.storage.url", "https://storage.example/");
   /**
    * This URL is fixed and not derived from baseUrl, so the system property does not affect it.
    */
   public static String webDesignerUrl = "http://site.example/Plugins/Designer/index";
   public static String petsConfigUrl;
   public static String dogsUrl;
   public static String catsUrl;
   public static String dogAudioUrl;
   public static String catAudioUrl;
   public static String hamsterAudioUrl ;
   public static String pigAudioUrl ;
   public static String chickenAudioUrl ;
   public static String birdAudioUrl ;
   public static String cricketAudioUrl ;
   public static String duckAudioUrl ;
   public static String animalSoundUrl ;
   public static String animalVideoUrl ;

   static {
      // The static block runs once at class initialization, so changing baseUrl later does not
      // update these derived fields.
      petsConfigUrl = baseUrl + "config/pets.json";
      dogsUrl = baseUrl + "dogs/";
      catsUrl = baseUrl + "cats/";
      dogAudioUrl = baseUrl + "audio/dog/";
      catAudioUrl = baseUrl + "audio/cat/";
      hamsterAudioUrl = baseUrl + "audio/hamsterAudios/";
      pigAudioUrl = baseUrl + "audio/pigAudios/";
      chickenAudioUrl = baseUrl + "audio/chickenAudios/";
      birdAudioUrl = baseUrl + "audio/birdAudios/";
      cricketAudioUrl = baseUrl + "audio/cricketAudios/";
      duckAudioUrl = baseUrl + "audio/duckAudios/";
      animalSoundUrl = baseUrl + "audio/animalSound/";
      animalVideoUrl = baseUrl + "audio/animalVideo/";
   }
}

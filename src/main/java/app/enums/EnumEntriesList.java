package app.enums;

import java.util.List;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Declares no members of its own; it only joins List with KMappedMarker.
 */
@SinceKotlin(
   version = "1.9"
)
@WasExperimental(
   markerClass = {ExperimentalStdlibApi.class}
)
public interface EnumEntriesList<E extends Enum<E>> extends List<E>, KMappedMarker {
}

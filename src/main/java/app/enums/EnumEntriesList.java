package app.enums;

import java.util.List;

import kotlin.ExperimentalStdlibApi;
import kotlin.SinceKotlin;
import kotlin.WasExperimental;

import markers.MappedMarker;

/**
 * Declares no members of its own; it only joins List with MappedMarker.
 */
@SinceKotlin(
   version = "1.9"
)
@WasExperimental(
   markerClass = {ExperimentalStdlibApi.class}
)
public interface EnumEntriesList<E extends Enum<E>> extends List<E>, MappedMarker {
}

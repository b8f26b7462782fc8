// Stand-in for the maker's app wall: the selector a gift banner picks its gift by (see walldata.AppWallData).
package m3;

public class a_2 {
}

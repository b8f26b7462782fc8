/*
 * Holds a single public static resource id, which stays assignable at run time.
 */
package resources;

public abstract class ResourceIds {

    public static int resourceId = 0x7f0904a4;
}

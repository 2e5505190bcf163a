// Stand-in for the Sunmi DS SDK's DSFiles (no registry); nothing in the app reads its fields.
package sunmi.ds.data;

public class DSFiles {
}

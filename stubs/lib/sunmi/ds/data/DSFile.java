// Stand-in for the Sunmi DS SDK's DSFile (no registry); nothing in the app reads its fields.
package sunmi.ds.data;

public class DSFile {
}

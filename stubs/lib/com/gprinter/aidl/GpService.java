// Stand-in for the Gprinter print service's AIDL interface (not on a registry); the app only holds
// a field of this type and calls none of its methods.
package com.gprinter.aidl;

public interface GpService {
}

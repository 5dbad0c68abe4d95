// Stand-in for the maker's jallalor.libs meta library: marker for serializable data beans.
package jallalor.libs.meta;

import java.io.Serializable;

public interface Bean extends Serializable {
}

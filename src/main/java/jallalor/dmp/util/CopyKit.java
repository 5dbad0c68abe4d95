/*
 * Static helpers that insert elements of one list into another at a given position through
 * List.add(index, element), so elements already in the target shift right instead of being
 * overwritten.
 */
package jallalor.dmp.util;

import java.util.List;

public class CopyKit {

	public static <T> void copyOf(List<T> srcList, int srcStartIndex,
			List<T> distList, int distStartIndex, int len) {
		if (Toolkit.isNotEmpty(srcList) && Toolkit.isNotNull(distList)) {
			// Copies min(remaining source, len) items: source size 5, start 2, len 10 copies 3.
			for (int i = 0; i < Math.min(srcList.size() - srcStartIndex, len); i++) {
				distList.add(distStartIndex + i, srcList.get(srcStartIndex + i));
			}
		}
	}

	public static <T> void copyOfIgnoreNull(List<T> srcList, int srcStartIndex,
			List<T> distList, int distStartIndex, int len) {
		if (Toolkit.isNotEmpty(srcList) && Toolkit.isNotNull(distList)) {
			int added = 0;
			for (int i = 0; i < Math.min(srcList.size() - srcStartIndex, len); i++) {
				T t = srcList.get(srcStartIndex + i);
				// Skipped nulls do not advance added, so kept items stay contiguous.
				if (Toolkit.isNotNull(t)) {
					distList.add(distStartIndex + added++, t);
				}
			}
		}
	}

	public static <T> List<T> copy(List<T> src, List<T> dist) {
		if (Toolkit.isNotNull(src) && Toolkit.isNotNull(dist)) {
			copyOf(src, 0, dist, 0, src.size());
		}
		return dist;
	}

}

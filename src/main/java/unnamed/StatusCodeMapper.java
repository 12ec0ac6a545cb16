/*
 * Finds a message for a status line by matching its first three digits against stored code ranges,
 * kept in two parallel lists where index i of each belongs together.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps ranges of three-digit prefixes to strings.
 */
final class StatusCodeMapper {
    private final List<int[]> ranges = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    private void addRange(int[] codes, String message) {
        this.ranges.add(codes);
        this.messages.add(message);
    }

    /**
     * For "404 Not Found" with ranges [200, 299] then [400, 499], 404 misses the first and falls
     * within the second. The early return assumes the ranges were added in ascending order. A
     * one-element range matches only that code, and a line shorter than three characters or with a
     * non-numeric prefix throws.
     */
    String getMessage(String statusLine) {
        this.b();
        int expectedStatus = Integer.parseInt(statusLine.substring(0, 3));
        int rangesSize = this.ranges.size();

        for (int i=0; i<rangesSize; ++i) {
            int[] range = this.ranges.get(i);

            int s = range[0];
            if (expectedStatus < s) {
                return null; //ranges are sorted ascending, so no later range can match
            }

            s = range.length == 1 ? s : range[1];
            if (expectedStatus <= s) {
                return this.messages.get(i);
            }
        }

        return null;
    }

    private native void b();
}

/*
 * Turns one log line into an id, an optional YosysLocation and a trimmed message, and compares
 * items by all three. The constructor expects both "[[" and "]]" in its input; MESSAGE_WITH_ID is
 * a pattern that such input matches.
 */
package com.briratec.yosys.objects;

import com.briratec.yosys.interfaces.YosysLocationInterface;
import com.briratec.yosys.interfaces.YosysObject;

import java.util.Objects;
import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;

/**
 * Verific log line carrying an identifier and location fields between <code>[[</code> and <code>]]</code>,
 * separated by <code>;</code>, followed by the message.<br>
 * A file field of <code>(null)</code> means the message has no location.
 */
public class VerificLogItem implements YosysObject, YosysLocationInterface {

    /**
     * Needs six non-empty fields split by ";" inside the brackets and some text after them; DOTALL
     * lets "." match line breaks too.
     */
    public static final Pattern MESSAGE_WITH_ID = Pattern.compile(".*\\[\\[.+;.+;.+;.+;.+;.+\\]\\].+", java.util.regex.Pattern.DOTALL);

    private final String id;
    private final String message;
    private @Nullable YosysLocation location;

    public VerificLogItem(String line, String yosysBuildDir) {

        // Cuts any prefix before the first "[["; without one, indexOf gives -1 and substring
        // throws.
        final String cleaned = line.substring(line.indexOf("[["));
        final String[] split = cleaned.split("]]");
        // After skipping "[[", field 0 is the id, field 1 the file, and fields 2 to 5 are integers
        // handed to YosysLocation in order; "(null)" as the file leaves location null.
        final String[] data = split[0].substring(2).split(";");
        this.id = data[0];
        if (!data[1].equals("(null)")) {
            this.location = new YosysLocation(data[1], Integer.parseInt(data[2]), Integer.parseInt(data[3]),
                    Integer.parseInt(data[4]), Integer.parseInt(data[5]), yosysBuildDir);
        }
        // Keeps only the text up to the next "]]", trimmed.
        this.message = split[1].trim();
    }

    public String message() {
        return message;
    }

    public String id() {
        return id;
    }

    @Override
    public @Nullable YosysLocation location() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof VerificLogItem m) {
            boolean result = m.id().equals(id()) &&
                    m.message().equals(message());
            // Objects.equals counts two null locations as equal, so such items match on id and
            // message alone.
            result = result && Objects.equals(m.location, location);
            return result;
        } else return false;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + id.hashCode();
        result = 31 * result + message.hashCode();
        // A null location adds nothing, in step with equals treating two null locations alike.
        if (location != null) result = 31 * result + location.hashCode();
        return result;
    }
}

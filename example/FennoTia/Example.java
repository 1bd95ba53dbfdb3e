package FennoTia;

import java.util.regex.Pattern;

public class Example {
    public static void main(String[] args) {
        String text = "a {x} b {y}";
        MatcherCursor cursor = new MatcherCursor(text, Pattern.compile("\\{(\\w+)\\}").matcher(text));
        System.out.println("first placeholder: " + (cursor.hasMatch() ? cursor.group(1) : "none"));
        System.out.println("murmur3 of hello: " + new Murmur3Hasher().hashString("hello", 0));
    }
}

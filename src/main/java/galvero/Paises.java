/*
 * The constructor reads the whole resource once, skipping blank lines and lines that start with
 * '#'. Any failure is printed, and the map keeps whatever it had read up to that point. A missing
 * resource fails when the reader is built, which leaves only the blank entry.
 */
package galvero;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Countries and their states for the client form, read from /paises.txt: one country per line,
 * the country first and then its states, separated by ';'. The map keeps the file order, after a
 * blank country with no states that the form selects when it is cleared.
 */
final class Paises {

    final Map<String, Country> paises = new LinkedHashMap<>();

    Paises() {
        // Inserted first, so the blank entry always comes first in iteration order.
        paises.put("", new Country());
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Paises.class.getResourceAsStream("/paises.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                // A line "A;B;C" gives the key "A" with the states "B" and "C"; a line with no ';'
                // gives a country without states.
                String[] parts = line.split(";");
                Country country = new Country();
                for (int i = 1; i < parts.length; i++) {
                    country.states.add(new State(parts[i].trim()));
                }
                // A repeated country replaces the earlier states but keeps the first position, and
                // a line starting with ';' overwrites the blank entry.
                paises.put(parts[0].trim(), country);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static final class Country {
        final List<State> states = new ArrayList<>();
    }

    static final class State {
        final String name;

        State(String name) {
            this.name = name;
        }
    }
}

package com.jalrarel.stockdividendtracker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Helpers of the market data tests: list rows, view texts and the web app's data files. */
final class MarketScreens {

    private MarketScreens() {
    }

    /** The rows of a list, laid out on a page tall enough to hold all of them. */
    static List<View> rows(View list) {
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The rows of the web app's data file (the copy the tests' server reads). */
    static List<Map<String, String>> csv(String table) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("webapp.dir", "stubs/webapp"), "data", table + ".csv"));
        String[] header = lines.get(0).split(",", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty()) {
                continue;
            }
            String[] fields = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < fields.length ? fields[i] : "");
            }
            rows.add(row);
        }
        return rows;
    }

    /** The stocks.csv rows whose "indices" column lists the index. */
    static List<Map<String, String>> members(String index) throws IOException {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : csv("stocks")) {
            if ((" " + row.get("indices") + " ").contains(" " + index + " ")) {
                out.add(row);
            }
        }
        return out;
    }

    static Map<String, String> stock(String name) throws IOException {
        for (Map<String, String> row : csv("stocks")) {
            if (row.get("name").equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no stock " + name);
    }
}

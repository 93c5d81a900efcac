/*
 * Defines integer codes for twenty teeth and for tooth states, along with ordered lists of those
 * codes for pickers and filters. It also holds lookup tables from codes to string and drawable
 * resources, plus an expected teething schedule by age in months. Everything is static and built
 * once in the class initializer, and each map keeps insertion order and is wrapped unmodifiable.
 * The -1 codes T_ANY and STATE_ANY stand for no filter: Notice.fetchCursor recognises them, and
 * the name and icon maps carry entries for them so a filter row can be labelled.
 */
package com.prisaro.teeth.model;

import com.prisaro.teeth.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tooth {

    /**
     * State codes 0 to 7 are what a notice stores in its state column. ABSENT and PREDICTION
     * appear in the name and icon maps but not in STATES.
     */
    public static final int STATE_ABSENT = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_TEETHING = 2;
    public static final int STATE_LOOSE = 3;
    public static final int STATE_CARIES = 4;
    public static final int STATE_HEALED = 5;
    public static final int STATE_FELL_OUT = 6;
    public static final int STATE_PREDICTION = 7;

    /**
     * T_ANY and STATE_ANY share the value -1. They never meet, because tooth and state codes are
     * kept in separate maps and separate query columns.
     */
    public static final int STATE_ANY = -1;
    public static final int T_ANY = -1;
    /**
     * Tooth codes are two digits: the first digit runs 5 to 8 and the second 1 to 5, giving the
     * twenty values listed in TEETH.
     */
    public static final int T51 = 51;
    public static final int T52 = 52;
    public static final int T53 = 53;
    public static final int T54 = 54;
    public static final int T55 = 55;
    public static final int T61 = 61;
    public static final int T62 = 62;
    public static final int T63 = 63;
    public static final int T64 = 64;
    public static final int T65 = 65;
    public static final int T71 = 71;
    public static final int T72 = 72;
    public static final int T73 = 73;
    public static final int T74 = 74;
    public static final int T75 = 75;
    public static final int T81 = 81;
    public static final int T82 = 82;
    public static final int T83 = 83;
    public static final int T84 = 84;
    public static final int T85 = 85;

    /**
     * TEETH is ordered by code, 51 through 85. TEETH_FILTER is the same list with T_ANY in front,
     * so index 0 of a filter picker means all teeth.
     */
    public static final Integer[] TEETH = new Integer[]{
            T51, T52, T53, T54, T55, T61, T62, T63, T64, T65,
            T71, T72, T73, T74, T75, T81, T82, T83, T84, T85
    };

    public static final Integer[] TEETH_FILTER = new Integer[]{
            T_ANY, T51, T52, T53, T54, T55, T61, T62, T63, T64, T65,
            T71, T72, T73, T74, T75, T81, T82, T83, T84, T85};

    /**
     * STATES excludes ABSENT and PREDICTION, leaving only the six states between them to pick
     * from. STATES_FILTER again prepends the -1 wildcard.
     */
    public static final Integer[] STATES = new Integer[]{
            Tooth.STATE_NORMAL, Tooth.STATE_TEETHING, Tooth.STATE_LOOSE,
            Tooth.STATE_CARIES, Tooth.STATE_HEALED, Tooth.STATE_FELL_OUT
    };

    public static final Integer[] STATES_FILTER = new Integer[]{
            STATE_ANY, Tooth.STATE_NORMAL, Tooth.STATE_TEETHING, Tooth.STATE_LOOSE,
            Tooth.STATE_CARIES, Tooth.STATE_HEALED, Tooth.STATE_FELL_OUT
    };

    /**
     * in month
     */
    public static final int MAX_TEETHING_AGE_IN_MONTH = 30;

    /**
     * Maps an age in months, 6 to 30, to the cumulative list of teeth expected by then, in
     * eruption order. Ages outside that range have no key, so get returns null for them.
     */
    public static final Map<Integer, List<Integer>> TEETHING_SEQUENCE;
    public static final Map<Integer, Integer> TEETH_NAME;
    public static final Map<Integer, Integer> TEETH_ICON;
    public static final Map<Integer, Integer> STATE_NAME;
    public static final Map<Integer, Integer> STATE_ICON;

    static {
        Map<Integer, List<Integer>> teethingSequence = new LinkedHashMap<>();

        // The lists grow at even months up to 18: 2 teeth at 6, 4 at 8, 6 at 10, 12 at 12, 14 at
        // 16 and 16 at 18. Each odd month repeats the month before it, 13 to 15 repeat the
        // 12-month list, and 19 to 23 repeat the 18-month list.
        teethingSequence.put(6, Arrays.asList(T81, T71));
        teethingSequence.put(7, Arrays.asList(T81, T71));
        teethingSequence.put(8, Arrays.asList(T81, T71, T51, T61));
        teethingSequence.put(9, Arrays.asList(T81, T71, T51, T61));
        teethingSequence.put(10, Arrays.asList(T81, T71, T51, T61, T52, T62));
        teethingSequence.put(11, Arrays.asList(T81, T71, T51, T61, T52, T62));
        teethingSequence.put(12, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84));
        teethingSequence.put(13, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84));
        teethingSequence.put(14, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84));
        teethingSequence.put(15, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84));
        teethingSequence.put(16, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84, T53, T63));
        teethingSequence.put(17, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84, T53, T63));
        teethingSequence.put(18, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84, T53, T63, T83, T73));
        teethingSequence.put(19, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84, T53, T63, T83, T73));
        teethingSequence.put(20, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84, T53, T63, T83, T73));
        teethingSequence.put(21, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84, T53, T63, T83, T73));
        teethingSequence.put(22, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84, T53, T63, T83, T73));
        teethingSequence.put(23, Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84, T53, T63, T83, T73));

        // Holds all twenty teeth, with 55, 65, 85 and 75 added last. Keys 24 to 30 all point to
        // this one list instance, and Arrays.asList lists are fixed-size, so none of them can
        // grow.
        List<Integer> allTeeth = Arrays.asList(T81, T71, T51, T61, T52, T62, T82, T72, T54, T64, T74, T84, T53, T63, T83, T73, T55, T65, T85, T75);

        teethingSequence.put(24, allTeeth);
        teethingSequence.put(25, allTeeth);
        teethingSequence.put(26, allTeeth);
        teethingSequence.put(27, allTeeth);
        teethingSequence.put(28, allTeeth);
        teethingSequence.put(29, allTeeth);
        teethingSequence.put(30, allTeeth);

        // Wrapping the map prevents adding or removing months, but the lists inside are still the
        // Arrays.asList views.
        TEETHING_SEQUENCE = Collections.unmodifiableMap(teethingSequence);

        Map<Integer, Integer> teethName = new LinkedHashMap<>();
        teethName.put(T51, R.string.t51info);
        teethName.put(T52, R.string.t52info);
        teethName.put(T53, R.string.t53info);
        teethName.put(T54, R.string.t54info);
        teethName.put(T55, R.string.t55info);

        teethName.put(T61, R.string.t61info);
        teethName.put(T62, R.string.t62info);
        teethName.put(T63, R.string.t63info);
        teethName.put(T64, R.string.t64info);
        teethName.put(T65, R.string.t65info);

        teethName.put(T71, R.string.t71info);
        teethName.put(T72, R.string.t72info);
        teethName.put(T73, R.string.t73info);
        teethName.put(T74, R.string.t74info);
        teethName.put(T75, R.string.t75info);

        teethName.put(T81, R.string.t81info);
        teethName.put(T82, R.string.t82info);
        teethName.put(T83, R.string.t83info);
        teethName.put(T84, R.string.t84info);
        teethName.put(T85, R.string.t85info);

        // A label entry for the filter wildcard, so every TEETH_FILTER value has a name.
        teethName.put(T_ANY, R.string.all_teeth);
        TEETH_NAME = Collections.unmodifiableMap(teethName);

        Map<Integer, Integer> teethIcon = new LinkedHashMap<>();
        teethIcon.put(T51, R.drawable.t51n);
        teethIcon.put(T52, R.drawable.t52n);
        teethIcon.put(T53, R.drawable.t53n);
        teethIcon.put(T54, R.drawable.t54n);
        teethIcon.put(T55, R.drawable.t55n);

        teethIcon.put(T61, R.drawable.t61n);
        teethIcon.put(T62, R.drawable.t62n);
        teethIcon.put(T63, R.drawable.t63n);
        teethIcon.put(T64, R.drawable.t64n);
        teethIcon.put(T65, R.drawable.t65n);

        teethIcon.put(T71, R.drawable.t71n);
        teethIcon.put(T72, R.drawable.t72n);
        teethIcon.put(T73, R.drawable.t73n);
        teethIcon.put(T74, R.drawable.t74n);
        teethIcon.put(T75, R.drawable.t75n);

        teethIcon.put(T81, R.drawable.t81n);
        teethIcon.put(T82, R.drawable.t82n);
        teethIcon.put(T83, R.drawable.t83n);
        teethIcon.put(T84, R.drawable.t84n);
        teethIcon.put(T85, R.drawable.t85n);

        // The wildcard gets the list icon rather than a tooth drawable.
        teethIcon.put(T_ANY, R.drawable.ic_list_events);
        TEETH_ICON = Collections.unmodifiableMap(teethIcon);

        Map<Integer, Integer> stateName = new LinkedHashMap<>();
        stateName.put(STATE_ABSENT, R.string.state_absent);
        stateName.put(STATE_NORMAL, R.string.state_normal);
        stateName.put(STATE_TEETHING, R.string.state_teething);
        stateName.put(STATE_LOOSE, R.string.state_loose);
        stateName.put(STATE_CARIES, R.string.state_caries);
        stateName.put(STATE_HEALED, R.string.state_healed);
        stateName.put(STATE_FELL_OUT, R.string.state_fell_out);
        stateName.put(STATE_PREDICTION, R.string.state_prediction);
        // The STATE_ANY entry lets every STATES_FILTER value resolve to a label.
        stateName.put(STATE_ANY, R.string.all_states);
        STATE_NAME = Collections.unmodifiableMap(stateName);

        Map<Integer, Integer> stateIcon = new LinkedHashMap<>();
        // Every state icon is a variant from the 51 tooth drawable set, so each state shows the
        // same picture whatever the tooth. ABSENT and PREDICTION share one drawable.
        stateIcon.put(STATE_ABSENT, R.drawable.t51e);
        stateIcon.put(STATE_NORMAL, R.drawable.t51n);
        stateIcon.put(STATE_TEETHING, R.drawable.t51p);
        stateIcon.put(STATE_LOOSE, R.drawable.t51s);
        stateIcon.put(STATE_CARIES, R.drawable.t51k);
        stateIcon.put(STATE_HEALED, R.drawable.t51l);
        stateIcon.put(STATE_FELL_OUT, R.drawable.t51v);
        stateIcon.put(STATE_PREDICTION, R.drawable.t51e);
        stateIcon.put(STATE_ANY, R.drawable.ic_list_events);
        STATE_ICON = Collections.unmodifiableMap(stateIcon);
    }
}

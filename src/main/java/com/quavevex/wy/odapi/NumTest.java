/*
 * Exercises an inverse of the sorted-rotation transform. test draws a random string of n letters
 * from a to d, and generate sorts all its rotations and keeps the last character of each.
 * getOriginStrN2 then rebuilds the sorted rotation rows from that last column alone. test prints
 * whether the original string is among the rebuilt rows. getOriginStrN2logN rebuilds the same rows
 * by repeated prepend-and-sort, but test does not call it.
 */
package com.quavevex.wy.odapi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class NumTest {
    public static void main(String[] args) {
        for (int i = 0; i < 100; i++) {
            test(10);
        }

    }

    static void test(int n) {
        char[] cs = new char[]{'a', 'b', 'c', 'd'};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            char c = cs[(int) (Math.random() * cs.length)];
            sb.append(c);
        }
        System.out.println("sb:" + sb);
        String last = generate(sb.toString());
        System.out.println("last column: " + last);
        Set<String> set = getOriginStrN2(last);
        System.out.println(set);
        System.out.println(set.contains(sb.toString()));
    }

    /**
     * The sorted last column is the first column, and this one-character start already counts as
     * one round. Each of the n - 1 further rounds prepends lastCol[j] to row j and re-sorts. For
     * "cab": a,b,c → ca,ab,bc sorted ab,bc,ca → cab,abc,bca sorted abc,bca,cab. The HashSet merges
     * rows that are equal.
     */
    static Set<String> getOriginStrN2logN(String lastColstr) {
        int n = lastColstr.length();
        char[] lastCol = lastColstr.toCharArray();
        char[] firstCol = lastColstr.toCharArray();
        Arrays.sort(firstCol);
        String[] strs = new String[n];
        for (int i = 0; i < n; i++) {
            strs[i] = "" + firstCol[i];
        }
        for (int i = 0; i < n - 1; i++) {
            for (int j = 0; j < n; j++) {
                strs[j] = lastCol[j] + strs[j];
            }
            Arrays.sort(strs);
        }
        Set<String> res = new HashSet<>();
        for (String str : strs) {
            res.add(str);
        }
        return res;
    }

    /**
     * Builds the n-by-n matrix of sorted rotations one column at a time. Column 0 is the sorted
     * first column and column n - 1 is the last column; for n of 2 or less these two columns are
     * the whole matrix. For "cab", the rows start as a?c, b?a and c?b. At j = 1, row 0 looks up
     * key "a", which holds only row 1 with character b, so it becomes abc. The same steps give bca
     * and cab.
     */
    static Set<String> getOriginStrN2(String lastColstr) {
        int n = lastColstr.length();
        char[][] matrix = new char[n][n];
        char[] firstCol = lastColstr.toCharArray();
        char[] lastCol = lastColstr.toCharArray();
        Arrays.sort(firstCol);
        for (int i = 0; i < n; i++) {
            matrix[i][0] = firstCol[i];
            matrix[i][n - 1] = lastCol[i];
        }
        // offLine[i] is the row whose previous rotation is row i. Once it is set, later columns
        // copy from that row instead of searching. usedLine holds rows that are already paired, so
        // no row is paired twice.
        int[] offLine = new int[n];
        Set<Integer> usedLine = new HashSet<>();
        Arrays.fill(offLine, -1);
        for (int j = 1; j < n - 1; j++) {
            // Maps each j-character prefix to the characters that can follow it, in ascending
            // order. Each character has the rows that supply it and a count of how many more times
            // it may be used. Rows sharing a prefix are sorted, so taking the characters in
            // ascending order hands them out in the same order as the rows.
            Map<String, TreeMap<Character, ListAndCanUseSize>> c2LineNum = new HashMap<>();
            for (int x = 0; x < n; x++) {
                // The last character plus the first j - 1 characters of row x are the first j
                // characters of the preceding rotation, whose character at j is matrix[x][j - 1].
                String k = lastCol[x] + prefix(matrix[x], 0, j - 1);
                c2LineNum.computeIfAbsent(k, l -> new TreeMap<>())
                        .computeIfAbsent(matrix[x][j - 1], l -> new ListAndCanUseSize(new ArrayList<>(), 0))
                        .add(x);
            }

            for (int i = 0; i < n; i++) {
                // A '\0' means the paired row's column j - 1 has not been filled yet.
                if (offLine[i] >= 0 && matrix[offLine[i]][j - 1] != '\0') {
                    matrix[i][j] = matrix[offLine[i]][j - 1];
                } else {
                    // no paired line yet: pick an unused candidate line with the same prefix
                    String s = prefix(matrix[i], 0, j);
                    Iterator<Map.Entry<Character, ListAndCanUseSize>> it = c2LineNum.get(s).entrySet().iterator();
                    loop:
                    while (true) {
                        ListAndCanUseSize listAndCanUseSize = it.next().getValue();
                        List<Integer> list = listAndCanUseSize.list;
                        if (list.size() == 0 || listAndCanUseSize.canUseSize == 0) {
                            continue;
                        }
                        // A row that is the only candidate cannot be its own predecessor, so the
                        // next character is tried instead.
                        if (list.size() == 1 && list.get(0) == i) {
                            continue;
                        }
                        Iterator<Integer> ii = list.iterator();
                        int row = ii.next();
                        while (usedLine.contains(row)) {
                            if (ii.hasNext()) {
                                row = ii.next();
                            } else {
                                continue loop;
                            }
                        }
                        // A row cannot supply its own character, so the next unused row is taken,
                        // or the next character when none is left.
                        if (row == i) {
                            if (!ii.hasNext()) {
                                continue loop;
                            }
                            row = ii.next();
                            while (usedLine.contains(row)) {
                                if (ii.hasNext()) {
                                    row = ii.next();
                                } else {
                                    continue loop;
                                }
                            }
                            if (!usedLine.contains(row)) {
                                matrix[i][j] = matrix[row][j - 1];
                                if (list.size() == 2) {
                                    offLine[i] = row;
                                    usedLine.add(row);
                                }
                                listAndCanUseSize.canUseSize--;
                                break;
                            } else {
                                continue;
                            }
                        }
                        matrix[i][j] = matrix[row][j - 1];
                        // A pairing is recorded only when the choice is unambiguous: there is one
                        // candidate row, or there are two and row i is the second.
                        if (list.size() == 1 || (list.size() == 2 && list.get(1) == i)) {
                            offLine[i] = row;
                            usedLine.add(row);
                        }
                        listAndCanUseSize.canUseSize--;
                        break;
                    }
                }
            }
        }
        Set<String> res = new HashSet<>();
        for (int i = 0; i < n; i++) {
            String tmp = "";
            for (int j = 0; j < n; j++) {
                tmp = tmp + matrix[i][j];
            }
            res.add(tmp);
        }
        return res;
    }

    /**
     * Returns the characters from index from up to, but not including, to. It is empty when to is
     * not above from, so at j = 1 the key is just the last character.
     */
    private static String prefix(char[] cs, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(cs[i]);
        }
        return sb.toString();
    }

    /**
     * For one prefix and following character, holds the rows that supply that character and how
     * many more rows may still take it. add raises both, and each pick lowers only canUseSize.
     */
    static class ListAndCanUseSize {

        public ListAndCanUseSize(List<Integer> list, int canUseSize) {
            this.list = list;
            this.canUseSize = canUseSize;
        }

        public void add(Integer i) {
            list.add(i);
            canUseSize++;
        }

        public List<Integer> list;
        public int canUseSize;
    }

    // n ^2logn
    static String generate(String origin) {
        // Each pass moves the last character to the front, so the n passes produce all n
        // rotations. For "abc" they are cab, bca and abc; sorted, these give the last column
        // "cab".
        LinkedList<Character> oriList = new LinkedList<>();
        for (int i = 0; i < origin.length(); i++) {
            oriList.add(origin.charAt(i));
        }
        String[] rotations = new String[origin.length()];
        for (int i = 0; i < rotations.length; i++) {
            oriList.addFirst(oriList.removeLast());
            StringBuilder sb = new StringBuilder();
            for (Character c : oriList) {
                sb.append(c);
            }
            rotations[i] = sb.toString();
        }
        Arrays.sort(rotations);
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < rotations.length; i++) {
            res.append(rotations[i].charAt(origin.length() - 1));
        }
        return res.toString();
    }
}

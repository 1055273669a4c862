/*
 * Produces garbage in a steady rhythm for garbage-collector observation. Each pass of the endless
 * loop fills a new linked list with 300,000 copies of one text, in three batches of 100,000 with a
 * one-second pause after each batch. The next pass drops the whole list, so heap use climbs in
 * steps and then becomes collectable at once. @SneakyThrows lets the InterruptedException from
 * Thread.sleep escape without a throws clause.
 */
package com.quavevex.wy;

import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

public class G1test {

    @SneakyThrows
    public static void main(String[] args) {
        while (true) {
            // Replacing the list here makes the previous pass's 300,000 nodes and strings
            // unreachable.
            List<String> list = new LinkedList<>();
            for (int i = 0; i < 100000; i++) {
                // Each add allocates one new String object and one list node.
                list.add(new String(TEXT));
            }
            Thread.sleep(1000);
            for (int i = 0; i < 100000; i++) {
                list.add(new String(TEXT));
            }
            Thread.sleep(1000);
            for (int i = 0; i < 100000; i++) {
                list.add(new String(TEXT));
            }
            Thread.sleep(1000);
        }
    }

    /**
     * The text every list entry copies; new String(String) shares its characters, so each copy is
     * one small object whatever the text's length.
     */
    private static final String TEXT = "Background\n" +
            "    In MC alpha, metrics like targeted are needed.  But in the decision funnel single store, we just have data from CAS.  Arthur's data is missed. So we need to create a real-time pipeline to merge both metrics from CAS and Arthur.\n" +
            "\n" +
            "Pipeline\n" +
            "    Use airflow to create a scheduled dag job, for example, execute every 5 min.  Because of complex logic, an extra pod is created by k8sPodOperator to avoid high resource costs in the airflow scheduler.\n" +
            "\n" +
            "    \n" +
            "\n" +
            "    The id of the decision funnel single store is line-item-id, but a placement-id is needed in delivery counter service params.  An id-mapping service or DB is needed but not ready now.\n" +
            "\n" +
            "    \n" +
            "\n" +
            "    The red arrows are the current logic in this picture, and the blue arrows are the new logic. In new logic, the OD API serves the data, merged by both decision funnel (CAS) and delivery counter service (Arthur). In addition based on some historical issues, many placement-id cannot be mapped to a line-item-id. So if using these ids to request the delivery insight, the result will be empty, so finally we need to query the delivery counter service.\n" +
            "\n";
}

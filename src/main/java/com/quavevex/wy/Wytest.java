/*
 * Round-trips a BigDecimal through Jackson. A one-entry map holding a 26-digit decimal with two
 * fraction digits is written as JSON and printed. The JSON is then read back into a map whose
 * values are typed as BigDecimal, and that result is printed too.
 */
package com.quavevex.wy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Wytest {
    private static final Logger LOG = LoggerFactory.getLogger(Wytest.class);
    public static void main(String[] args) throws JsonProcessingException {
        BigDecimal bigDecimal = new BigDecimal("100000000012300000000000.11");
        Map<String, Object> jsonObj = new HashMap<>();
        jsonObj.put("value", bigDecimal);
        ObjectMapper mapper = new ObjectMapper();
        String s = mapper.writeValueAsString(jsonObj);
        System.out.println(s);
        // The empty anonymous TypeReference takes Map<String, BigDecimal> from the assignment
        // target, so the number is bound as BigDecimal.
        Map<String, BigDecimal> res = mapper.readValue(s, new TypeReference<>() {
        });
        System.out.println(res);
    }
}

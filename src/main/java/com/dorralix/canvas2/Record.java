/*
 * Bundles a key string, a value string and three candidate lists. Each is fixed at construction,
 * because the class has getters and no setters.
 */
package com.dorralix.canvas2;

class Record {

    private String key;
    private String value; 
    private CandidateList first;
    private CandidateList second;
    private CandidateList third;

    /**
     * The constructor stores every argument as given and checks none of them.
     */
    Record(String key, String value, CandidateList first, CandidateList second, CandidateList third) {
        this.key = key;
        this.value = value;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    String getKey() {
        return key;
    }

    String getValue() {
        return value;
    }

    CandidateList getFirst() {
        return first;
    }

    CandidateList getSecond() {
        return second;
    }

    CandidateList getThird() {
        return third;
    }

}

package com.alterel.cover.data;

/**
 * A package, its hash code and the score it is ranked by.
 */
class HashPair {

    final String packageName;
    final int hash;
    long score;

    HashPair(String packageName, long score) {
        this.packageName = packageName;
        this.hash = packageName.hashCode();
        this.score = score;
    }
}

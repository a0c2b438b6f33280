/*
 * Score and record offset in the recognizer's code array for one match.
 */
package com.dorralix.recognizer;

class Candidate
{
  double score;
  int offset;
}

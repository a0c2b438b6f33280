package com.dorralix.recognizer;

/**
 * Keeps the k candidates with the smallest distances. The nodes form a heap in slots 1 to size,
 * with the largest kept distance at slot 1, so a new distance only has to beat that one.
 */
class TopKHeap
{
  TopKHeap(int k)
  {
    nodes = new Candidate[k + 1];
  }

  /**
   * Keeps the record at offset when fewer than k are held or dist is below the largest kept.
   */
  void insert(double dist, int offset)
  {
    int k = nodes.length - 1;

    if (size < k)
    {
      Candidate c = new Candidate();
      c.score = dist;
      c.offset = offset;
      size++;
      nodes[size] = c;
      siftUp(size);
    }
    else if (k > 0 && dist < nodes[1].score)
    {
      nodes[1].score = dist;
      nodes[1].offset = offset;
      siftDown(1);
    }
  }

  Candidate[] getNodes()
  {
    return nodes;
  }

  int getSize()
  {
    return size;
  }

  private void siftUp(int i)
  {
    while (i > 1 && nodes[i / 2].score < nodes[i].score)
    {
      swap(i, i / 2);
      i = i / 2;
    }
  }

  private void siftDown(int i)
  {
    while (2 * i <= size)
    {
      int child = 2 * i;

      if (child < size && nodes[child + 1].score > nodes[child].score)
        child++;

      if (nodes[i].score >= nodes[child].score)
        break;

      swap(i, child);
      i = child;
    }
  }

  private void swap(int i, int j)
  {
    Candidate c = nodes[i];
    nodes[i] = nodes[j];
    nodes[j] = c;
  }

  private Candidate[] nodes;
  private int size = 0;
}

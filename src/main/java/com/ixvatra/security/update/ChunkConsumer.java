package com.ixvatra.security.update;

//数据块处理程序的定义。
public interface ChunkConsumer
{
  //处理数据块，并返回处理结果。
  public int onWrite(byte[] buffer, int count);
}

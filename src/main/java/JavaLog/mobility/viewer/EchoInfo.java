package JavaLog.mobility.viewer;

/**
*	Holds the sending time and the retries of a pending echo request
*
**/
class EchoInfo{


  EchoInfo(long sendingtime){
    this.sendingtime = sendingtime;
    retries=0;
  }

  long getSendingTime(){
    return sendingtime;
  }

  int getRetriesCounter(){
    return retries;
  }

  void setSendingTime(long time){
    sendingtime=time;
  }

  void advanceCounter(){
    retries++;
  }

  boolean timeout(){
    if(retries==MAX_SENDING_RETRIES)
      return true;
    else
      return false;
  }


  private long sendingtime;
  private int retries;
  private static final int MAX_SENDING_RETRIES=3;
}

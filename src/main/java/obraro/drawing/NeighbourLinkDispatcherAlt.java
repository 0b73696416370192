/*
 * Links neighbouring boundary clusters across a grid in parallel, one executor task per row. Each
 * task takes every filled cell, follows clusterId through clusterList until it reaches a cluster
 * whose id equals its clusterId, then does the same for each cell reached by the offsets in pos
 * and records the two roots as neighbours. run returns only after every row task has ended, by
 * shutting the executor down and spinning until it terminates, so the executor can take no more
 * work afterwards.
 */
package obraro.drawing;

import obraro.drawing.objects.BoundaryCluster;

import java.util.concurrent.ExecutorService;

//Dispatcher for multi-threaded linkage between neighbours for arrays
class NeighbourLinkDispatcherAlt implements Runnable
{
    private final int height;
    private final ExecutorService executor;
    private final int width;
    private final BoundaryCluster[][] clusterMap;
    /**
     * Each offset is {row delta, column delta}; {-1, 0}, for instance, checks the cell directly
     * above.
     */
    private final int[][] pos;
    private final BoundaryCluster[] clusterList;

    NeighbourLinkDispatcherAlt(int height, ExecutorService executor, int width, BoundaryCluster[][] clusterMap, int[][] pos, BoundaryCluster[] clusterList)
    {
        this.height = height;
        this.executor = executor;
        this.width = width;
        this.clusterMap = clusterMap;
        this.pos = pos;
        this.clusterList = clusterList;
    }

    @Override
    public void run() 
    {
        
        for(int i=0;i<this.height;i++)
        {
            final int row=i;
	        executor.execute(
		       new Runnable()
		       {
			        @Override
			        public void run()
			        {
            	
            	        int posY=0;
				
        			    for(int j=0;j<width;j++)
			            {
			        	    BoundaryCluster cluster=clusterMap[row][j];
			        	    if(cluster==null)
			        	        continue;
			        	    while(cluster.id!=cluster.clusterId)
			        	        cluster=clusterList[cluster.clusterId];
					
					        for(int k=0;k<pos.length;k++)
				        	{
					 	        int posX=j+pos[k][1];
					  	        posY=row+pos[k][0];

					 	        // Offsets that land outside the grid or on an empty cell are
					 	        // skipped; on row 0 an offset of {-1, 0} gives posY = -1 and is
					 	        // dropped.
					 	        if((posY>-1)&&(posX>-1)&&(posY<height)&&(posX<width)&&(clusterMap[posY][posX]!=null))
					 	        {
						            BoundaryCluster source=clusterList[clusterMap[posY][posX].clusterId];
							        while(source.id!=source.clusterId)
								        source=clusterList[source.clusterId];

                                    // Neighbours are stored both ways, only between different
                                    // roots of different colour. Rows run in parallel, so one map
                                    // may receive puts from several tasks, each under its lock.
                                    if((cluster.clusterId!=source.clusterId)&&(cluster.color!=source.color))
						            {
                                        synchronized(cluster.neighbours){cluster.neighbours.put(source.clusterId,source);}
					    	            synchronized(source.neighbours){source.neighbours.put(cluster.clusterId,cluster);}
						            }
					 	        }
				        	}
			            }
                    
		            }
		        }
	        );
        }
              
        executor.shutdown();
        
        while(!executor.isTerminated())
        {
            //Loop Repeatedly
        }
	}
}

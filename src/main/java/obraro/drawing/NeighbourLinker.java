/*
 * Records adjacency between cluster roots on a labelled grid, using the given executor with one
 * task per row. For each filled cell a task climbs from the cell's cluster through clusterList
 * until id equals clusterId, then visits every cell at the relative offsets in pos, climbs to that
 * cell's root and adds each root to the other's neighbours map. After queueing all rows, run shuts
 * the executor down and busy-waits on isTerminated, so the caller gets control back only when
 * linking is complete and the executor is spent.
 */
package obraro.drawing;

import obraro.drawing.objects.BoundaryCluster;

import java.util.concurrent.ExecutorService;

//Dispatcher for multi-threaded linkage between neighbours
    class NeighbourLinker implements Runnable
    {
        private final int height;
        private final ExecutorService executor;
        private final int width;
        private final BoundaryCluster[][] clusterMap;
        private final int[][] pos;
        private final BoundaryCluster[] clusterList;

        NeighbourLinker(int height, ExecutorService executor, int width, BoundaryCluster[][] clusterMap, int[][] pos, BoundaryCluster[] clusterList)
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
            for(int i=0;i<height;i++)
        {
            // row is copied into a final local so the anonymous task can capture it.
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

		            		    // posY and posX must fall inside height and width; at column
		            		    // width-1, for example, a column delta of +1 gives posX = width
		            		    // and the offset is skipped.
		            		    if((posY>-1)&&(posX>-1)&&(posY<height)&&(posX<width)&&(clusterMap[posY][posX]!=null))
		            		    {
		            			    BoundaryCluster source=clusterList[clusterMap[posY][posX].clusterId];
		            			    while(source.id!=source.clusterId)
    	    		            	    source=clusterList[source.clusterId];
			
			                        // Links only different roots of different colour, recorded on
			                        // both sides. Tasks for different rows can write to the same
			                        // neighbours map, so each put holds that map's lock.
			                        if((cluster.clusterId!=source.clusterId)&&(cluster.color!=source.color))
				                    {
                    			        synchronized(cluster.neighbours){cluster.neighbours.put(source.clusterId,source);}
                    			        synchronized(source.neighbours){source.neighbours.put(cluster.clusterId, cluster);}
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

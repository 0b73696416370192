package obraro.datastructures;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * AVL tree of Comparable values. exportToArray flattens it into a level-order array, and the array
 * searches compute the children of index i as 2i+1 and 2i+2.
 */
public class BinaryTree<T extends Comparable> 
{
    private BinaryTreeNode<T> root = null;
    private T[] data = null;
    private int lowerValuePosition, upperValuePosition;
    private T lowerValue, upperValue;
    /**
     * Shared by both range searches. Each public call replaces it with a new list, so a list
     * returned earlier is not changed later.
     */
    private List<T> rangeSearchResults = null;
    
    public int getLowerValuePosition()
    {
        return this.lowerValuePosition;
    }
    
    public int getUpperValuePosition()
    {
        return this.upperValuePosition;
    }
    
    public T getLowerValue()
    {
        return this.lowerValue;
    }
    
    public T getUpperValue()
    {
        return this.upperValue;
    }

    /**
     * Unlike makeEmpty, this also drops the exported array, so searchArray and searchRangeInArray
     * need a new export afterwards.
     */
    public void clear()
    {
        this.data = null;
        this.root = null;
    }

    /* Retrieve all elements of underlying AVL tree as array; the level of AVL tree determines array length. 
    Class type for array cast is necessary since type erasure is applied. */
    public T[] exportToArray(Class<T> elementType)
    {
        // Length is 2^(height+1). A root of height 2 gives 8 slots, one more than the 7 that a
        // full three-level tree uses. An empty tree throws NullPointerException here.
        this.data = (T[]) Array.newInstance(elementType, 2 << (this.root.height));
        Queue<BinaryTreeNode> list = new LinkedList<BinaryTreeNode>();
        list.add(this.root);
        int ix = 0;
        while(list.size() > 0)
        {
            BinaryTreeNode cursor = list.poll();
            
            // Every slot, empty ones too, queues its two children while they fit in the array,
            // so the children of index i stay at 2i+1 and 2i+2.
            if(cursor != null)
            {
                this.data[ix] = (T) cursor.data;
            }

            if((ix << 1) + 2 < this.data.length)
            {
                list.add(cursor == null ? null : cursor.left);
                list.add(cursor == null ? null : cursor.right);
            }

            ix++;
        }

        return data;
    }

    // Return height of the tree.
    public int getDepth()
    {
        // A leaf has height 0, so a single-node tree has depth 1.
        return this.root.height + 1;
    }

    // Return the maximum number of elements in tree at this level.
    public int getCapacity()
    {
        // Same size as the exported array: root height 2 gives 2 << 2 = 8.
        return 2 << (this.root.height);
    }

   //Check if tree is empty
   public boolean isEmpty( ) {
     if(this.root == null){
        return true;        
     }
    return false;
   }
   
   //Make tree empty
   public void makeEmpty( ) {
      this.root = null;
   }
   
   public void insert(T data) { 
	  root = insert(data, root);
   }
   
   /**
    * An empty subtree counts as -1, so a leaf gets height 0 when heights are recomputed after
    * insertion.
    */
   private int height( BinaryTreeNode<T> t ) {   
	   return t == null ? -1 : t.height; 
   }
   
   private int max(int lhs, int rhs) {     
       return lhs > rhs ? lhs : rhs;  
   }
   
   /**      * Internal method to insert into a subtree.      * @param data the item to insert.      * @param node the node that roots the subtree.  
    * @return the new root of the subtree.     */
   private BinaryTreeNode<T> insert( T data, BinaryTreeNode node ){
	   if( node== null )            
		   node = new BinaryTreeNode(data);
	   else if( data.compareTo( node.data) < 0  ){
		   node.left = insert( data, node.left );              
		   // A difference of 2 can only come from this insertion. A value smaller than the left
		   // child went into the outer subtree and needs a single rotation. Otherwise it went into
		   // the inner subtree and needs a double rotation.
		   if( height( node.left ) - height( node.right ) == 2 ){
			   if( data.compareTo( node.left.data ) < 0 )           
				   node = rotateWithLeftChild( node );              
			   else                
				   node = doubleWithLeftChild( node );
	       }
	   }
	   else if( data.compareTo( node.data ) > 0 ){
		   node.right = insert( data, node.right );              
		   if( height( node.right ) - height( node.left ) == 2 ){
			   if( data.compareTo( node.right.data ) > 0 )            
				   node = rotateWithRightChild( node );              
			   else                
				   node = doubleWithRightChild( node );
		   }
	   }
	   // Also reached for a value equal to node.data, which is neither inserted nor rotated. Here
	   // node may be the new root returned by a rotation, so its height is taken from its current
	   // children.
	   node.height = max( height( node.left ), height( node.right ) ) + 1;
	   return node;   
   }
   
   /**      * Rotate binary tree node with left child.     
    * For AVL trees, this is a single rotation for case 1.   
    * Update heights, then return new root.  
    * @param k2 a node that roots the tree.     
    * @return the new root.     */
   private BinaryTreeNode<T> rotateWithLeftChild( BinaryTreeNode<T> k2 ){
	   BinaryTreeNode<T> k1 = k2.left;
       k2.left = k1.right; 
       k1.right = k2;     
       // k2 is now k1's right child, so k2's height must be set before k1's.
       k2.height = max( height(k2.left), height(k2.right) ) + 1;
       k1.height = max( height( k1.left ), k2.height ) + 1;
       return k1;
    }
   
   /**      * Rotate binary tree node with right child.      * 
    * For AVL trees, this is a single rotation for case 4.      * 
    * Update heights, then return new root.      * 
    * @param k1 a node that roots the tree.    
    * @return the new root.     */
   private BinaryTreeNode<T> rotateWithRightChild( BinaryTreeNode<T> k1 ){
	   BinaryTreeNode<T> k2 = k1.right;
       k1.right = k2.left;      
       k2.left = k1;      
       // k1 is now k2's left child, so k1's height must be set before k2's.
       k1.height = max( height( k1.left ), height( k1.right ) ) + 1;
       k2.height = max( height( k2.right ), k1.height ) + 1; 
       return k2;  
   }
   
   /**      * Double rotate binary tree node: first left child.      
    * with its right child; then node k3 with new left child.     
    * For AVL trees, this is a double rotation for case 2.        
    * Update heights, then return new root.      
    * @param k3 a node that roots the tree.     
    * @return the new root.     */
   private BinaryTreeNode<T> doubleWithLeftChild( BinaryTreeNode<T> k3 ){    
	   // The first rotation turns the inner imbalance into an outer one that the second rotation
	   // can fix.
	   k3.left = rotateWithRightChild( k3.left );       
       return rotateWithLeftChild( k3 );     
   }

   /**      * Double rotate binary tree node: first right child.      
    * with its left child; then node k1 with new right child.   
    * For AVL trees, this is a double rotation for case 3.        
    * Update heights, then return new root.      
    * @param k1 a node that roots the tree.      
    * @return the new root.      
    * */
   private BinaryTreeNode<T> doubleWithRightChild( BinaryTreeNode<T> k1 ){ 
	   k1.right = rotateWithLeftChild( k1.right );       
       return rotateWithRightChild( k1 );    
	}

   // Count number of nodes in the tree.
   public int countNodes()
   {      
      return countNodes(root);   
   }
   
   // Function to count number of nodes recursively.    
    private int countNodes(BinaryTreeNode node) {     
       if(node == null){         
           return 0;       }
       else{          
            int l = 1;
            // count nodes in left subtree           
            l += countNodes(node.left);
            // count nodes in right subtree           
            l += countNodes(node.right);    
            return l; 
       }  
    }
  
   //Param: start is store index, item is value which is to be searched for. 
   //The array must have been filled by exportToArray before searching.   
    public int searchArray(int start, T item)
    {
        // Walks down the exported array from start. levelPos is the slot within the current level,
        // and levelBegin is the index of the first slot one level down, (2 << dpth) - 1: 1 at
        // depth 0, 3 at depth 1. From index 0, a larger stored value leads to index 1 and a
        // smaller one to index 2. On the way, upperValue keeps the smallest stored value above
        // item and lowerValue the largest below it.
        int dpth= 0, levelBegin=0, levelPos = start;
        // data[start] must be non-null. The loop stops at a match, an empty slot or the end of the
        // array.
        int comp = this.data[start].compareTo(item);
        this.upperValue = this.lowerValue = null;
     
        while(start < this.data.length && this.data[start]!=null){
            comp = this.data[start].compareTo(item);  
            levelBegin = (2 << (dpth)) - 1;  
            //element is found in upper half.  
            if(comp > 0){    
                levelPos <<=1;
                if(	this.upperValue==null || this.upperValue.compareTo(this.data[start])>0 ){
                	upperValue = this.data[start];
                }  
            }
            //element is found in lower   
            else if(comp < 0){   
            	levelPos <<=1; ++levelPos;
            	if(	lowerValue==null || lowerValue.compareTo(this.data[start])<0 ){
                	lowerValue = this.data[start];
                } 
            } 
            else{   
            	// The closest values end the right spine under the left child and the left spine
            	// under the right child.
            	int l_pos = (levelPos << 1) + levelBegin, r_pos = l_pos + 1;    
            	for(; l_pos<this.data.length && this.data[l_pos]!=null; l_pos = (l_pos << 1) + 2){
                    lowerValue = this.data[l_pos];
                } 
            	for(; r_pos<this.data.length && this.data[r_pos]!=null; r_pos = (r_pos << 1) + 1){
                    upperValue = this.data[r_pos];
                }   
                break;
            }  
           
            //finding start  
            start = levelPos + levelBegin;    // Updating height  
            ++dpth; 
        } 
        
        return start;
    }

    //Set the Lower and Upper bounds of the interval.          
    public List<T> searchRangeInArray(T lowerBound,T upperBound)
    {
    	rangeSearchResults=new ArrayList<T>();
    	searchRangeInArray(0, 0, 0, lowerBound, upperBound);
    	return rangeSearchResults;
    }

    private boolean searchRangeInArray(int levelBegin, int cursor, int depth, T lowerBound,T upperBound) 
    {
        if(cursor<this.data.length && this.data[cursor]!=null){
            int lComp=0,uComp=0,lPos=0,rPos=0, nextLevelBegin = 0;
            
            //element is present in interval    
            lComp=lowerBound.compareTo(this.data[cursor]);  
            uComp=upperBound.compareTo(this.data[cursor]);  
            // These are the child slots of cursor. nextLevelBegin is the first index one level
            // down, and the offset doubles the position within this level. At depth 1, cursor 2
            // (levelBegin 1) gives nextLevelBegin 3, lPos 5 and rPos 6.
            nextLevelBegin = (2<<depth)-1;  
            lPos = nextLevelBegin+((cursor-levelBegin)<<1);   
            rPos = lPos + 1;
            ++depth;
            //range can be completely to left    
            if(uComp<0)
                searchRangeInArray(nextLevelBegin, lPos, depth, lowerBound, upperBound);
            //range can be completely to right   
            else if(lComp>0)
                searchRangeInArray(nextLevelBegin, rPos, depth, lowerBound, upperBound);     //both parts required   
            else
            {
                // Both bounds are inclusive. Results come node first, then the right subtree, then
                // the left, so they are not in sorted order.
                this.rangeSearchResults.add(this.data[cursor]);
                searchRangeInArray(nextLevelBegin, rPos, depth, lowerBound, upperBound);
                searchRangeInArray(nextLevelBegin, lPos, depth, lowerBound, upperBound);
            }

            return true;
        } 
        else 
        {
            return false;
        }      
    }

    public List<T> rangeSearch(T lowerBound,T upperBound)
    {
    	rangeSearchResults=new ArrayList<T>();
    	rangeSearch(this.root,lowerBound,upperBound);
    	return rangeSearchResults;
    }
   
    
    /**
     * r must be non-null, so on an empty tree the public call throws NullPointerException.
     */
    private boolean rangeSearch(BinaryTreeNode<T> r, T lowerBound,T upperBound) 
    {
    	int lComp=0,uComp=0;
        //element is present in interval
        lComp=lowerBound.compareTo(r.data);
    	uComp=upperBound.compareTo(r.data);
       //range can be completely to left
    	if(uComp<0){
    		if(r.left!=null)
    		rangeSearch(r.left, lowerBound, upperBound);
    	}
    //range can be completely to right
    	else if(lComp>0){
    		if(r.right!=null)
    			rangeSearch(r.right, lowerBound, upperBound);
    	}   
      //both parts required
    	else
    	{
		// Bounds are inclusive, and results come in node, right, left order as in the array
		// version.
		rangeSearchResults.add(r.data);
		if(r.right!=null)
    			rangeSearch(r.right, lowerBound, upperBound);
		if(r.left!=null)
			rangeSearch(r.left, lowerBound, upperBound);
    	}
        return true;
    } 
  
	
	
  /* Function to search for an element and get max and min values on a path.*/
  public boolean search( Comparable<T> val )
  {
	  this.upperValue = this.lowerValue = null;
	  return search(root, val  );   
  }
  
  /**
   * lowerValue and upperValue only narrow: upperValue moves toward the smallest value above val,
   * lowerValue toward the largest value below it.
   */
  private boolean search( BinaryTreeNode<T> r, Comparable val ){  
	  boolean found = false;     
	  while( (r != null) && !found ){         
		  Object rval = r.data; 
		  if( val.compareTo(rval)<0 ){
			  if( this.upperValue == null || this.upperValue.compareTo(r.data)> 0 )
				  this.upperValue = r.data;  
			  r = r.left;
		  }
		  else if( val.compareTo(rval)> 0 ) {
			  if( this.lowerValue == null || this.lowerValue.compareTo(r.data)<0 )
				  this.lowerValue = r.data; 
			  r = r.right;                 
		  }   
		  else{     
			  found = true ; 
			  // min value from the right child of current
			  BinaryTreeNode<T> t = r.right;  
			  // On a match, the closest values to the node are the leftmost node of its right
			  // subtree and the rightmost node of its left subtree.
			  if( r.right != null ) {	 
			   		while( t.left!=null ) 
			   			t = t.left;
			   		if(this.upperValue == null || this.upperValue.compareTo(t.data)>0)
			   			this.upperValue = t.data;
			   }	
			   // max value from the left child of current
			   t = r.left;
			   if( r.left != null ){
			   		while( t.right!=null )
			   			t = t.right; 
			   		if( this.lowerValue == null || this.lowerValue.compareTo(t.data)<0 )
		  				this.lowerValue = t.data;
			   }
			   return found;
		  }
		  // continue the search in the chosen subtree
		  found = search(r, val);
	  }
	  return found;   
  }  
  
  //Inorder traversal of tree    
  public void inorder( ){      
	  inorder( root );    
  }
  
  /**
   * Prints values in ascending order.
   */
  private void inorder( BinaryTreeNode r ){
      if ( r != null ){         
    	  inorder(r.left);
          System.out.print(r.data +" ");
          inorder(r.right);
      }
  } 
  
  //preorder traversal of tree 
  public void preorder( ){
     preorder( root );
  }
  
  private void preorder( BinaryTreeNode r ){        
	  if( r != null ){         
		  System.out.print(r.data +" ");          
		  preorder( r.left );   
		  preorder( r.right );
		 }
  } 
	   
  //postorder traversal of tree
  public void postorder( ){
  	postorder( root );
  }
	       
  private void postorder( BinaryTreeNode r){
	        if( r != null ){
	        	postorder( r.left );
	        	postorder( r.right );
	        	System.out.print(r.data +" ");
	        } 
  } 
	       
}

/*
 * Sorts a fixed int array in place with insertion sort and prints it before and after.
 */
package com.telrizo.lyricscovermodule;

public class test {
    private static final String TAG = "test";
    public static void insertSort(int[] v){
        int i,j,n=v.length;
        for(i=1;i<n;i++){
            int key = v[i];
            j=i-1;
            // Only strictly greater elements shift right, so equal values keep their order; for an
            // empty array the outer loop never runs.
            while(j>=0&&v[j]>key){
                v[j+1] = v[j];
                j--;
            }
            v[j+1]=key;
        }

    }
    public static void main(String[] args){
        // Sorted, this array becomes 1, 1, 2, 2, 3, 5, 6, 9.
        int a[] = {1,2,1,3,6,5,9,2};
        int n=a.length;
        System.out.println("testmain: beforce sort a[] = ");
        int index = 0;
        while(index < n){
            System.out.println("testmain: a["+index+"] = " + a[index]);
            index++;
        }

        insertSort(a);
        System.out.println("testmain: after sort a[] = ");
        index = 0;
        while(index < n){
            System.out.println("testmain: a["+index+"] = " + a[index]);
            index++;
        }
    }
}
